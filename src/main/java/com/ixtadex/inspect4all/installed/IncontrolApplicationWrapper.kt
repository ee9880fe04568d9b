/*
 * Application class that adds nothing of its own to InjectingApplication.
 */
package com.ixtadex.inspect4all.installed

import app.di.InjectingApplication

class IncontrolApplicationWrapper : InjectingApplication()
