/*
 * Plain Exception subclass with no message, cause or extra fields.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

class UnAuthorizedForDataSourceException : Exception()
