/*
 * Room database for endpoint records; getInstance caches one shared copy, while createDatabase
 * opens a new one every call.
 */
package com.ixtadex.inspect4all.common.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import app.database.RecordStore as EndpointDao

import db.migration.DatabaseMigrations

abstract class AppDatabase : RoomDatabase() {

    abstract fun getEndpointDao(): EndpointDao

    companion object factory {

        /**
         * Volatile so the first, unlocked read sees a published instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Rechecked under the lock so two racing callers don't both create a database.
                instance ?: createDatabase(context).also { instance = it }
            }

        fun createDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "inspect4all_endpoint")
                .addMigrations(DatabaseMigrations.migration)
                .build()
    }
}
