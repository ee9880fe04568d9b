/*
 * Room migration from schema version 231 to 243 that adds two columns to endpoints and fills them.
 */
package db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object DatabaseMigrations {
    val migration = object : Migration(231, 243) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE endpoints ADD registerPromotion INT")
            database.execSQL("ALTER TABLE endpoints ADD branding TEXT")

            // With no WHERE clause, every existing row gets these values and its version reset.
            database.execSQL("UPDATE endpoints SET version = -1, registerPromotion = 0, branding = 'inspect4All'")
        }
    }
}
