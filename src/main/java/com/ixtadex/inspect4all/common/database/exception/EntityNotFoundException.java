/*
 * Unchecked exception with no message or extra state, so callers need not declare it.
 */
package com.ixtadex.inspect4all.common.database.exception;

public class EntityNotFoundException extends RuntimeException {
}
