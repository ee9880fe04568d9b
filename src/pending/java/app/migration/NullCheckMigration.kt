/*
 * Serves several roles keyed by one int version. As an Encoder it writes a ByteBuffer to a file.
 * As a Lifecycle it starts each listener at once. It also applies or reverses a single schema step
 * against a SQLiteDatabase. migrate and rollback pick the step by version alone, so each instance
 * runs one step. The companion holds null-check, equality and string helpers that trim the stack
 * traces of the exceptions they throw before throwing.
 */
package app.migration

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import i0.TextConcat
import j.StringFormat
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import kotlin.UninitializedPropertyAccessException
import l5.Lifecycle
import l5.LifecycleListener
import db.migration.ConditionalEventParcel
import app.io.Api
import migration.DropColumn
import migration.TableColumn
import migration.TempTableMigration
import migration.TypedColumn
import v4.AuthState
import v4.Encoder

class NullCheckMigration(@JvmField val version: Int) : Encoder, Lifecycle, ConditionalEventParcel {

    /**
     * data must be a ByteBuffer or null, or the cast throws ClassCastException, and options is
     * ignored. The method returns true after writing, or false on IOException, which is logged
     * only when debug logging is enabled for the ByteBufferEncoder tag. Other exceptions
     * propagate.
     */
    override fun encode(data: Any?, file: File?, options: AuthState?): Boolean {
        val byteBuffer = data as ByteBuffer?
        try {
            Api.writeToFile(byteBuffer, file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            return false
        }

    }

    /**
     * onStart runs right away and no reference to the listener is kept, so removeListener has
     * nothing to undo.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {

    }

    /**
     * Versions 9 to 12 name the same tables and columns that migrate adds for those versions. Any
     * other version, including 8 and 13, does nothing here.
     */
    override fun rollback(db: SQLiteDatabase) {
        when (version) {
            9 -> {
                val copyTable = TempTableMigration("document_copy")
                copyTable.drop(db)
            }
            10 -> {
                val draftTable = TempTableMigration("draft")
                DropColumn(draftTable, "shared").execute(db)
                val documentTable = TempTableMigration("document")
                DropColumn(documentTable, "shared").execute(db)
            }
            11 -> {
                val organizationTable = TempTableMigration("organization")
                DropColumn(organizationTable, "rights_notifications").execute(db)
            }
            12 -> {
                val draftTable = TempTableMigration("draft")
                DropColumn(
                        DropColumn(
                                draftTable,
                                "share"
                        ), "share_message"
                ).execute(db)
            }
        }
    }

    /**
     * Versions 8 to 13 each have a branch. Any other version, such as 7 or 14, runs the else
     * branch on the cases and form tables, so an unexpected version still changes the schema.
     */
    override fun migrate(db: SQLiteDatabase) {
        when (version) {
            13 -> {
                val taskTable = TempTableMigration("tasks")
                        .addColumn("reminderAfter", 3)
                        .addColumn("reminderBefore", 3)
                taskTable.execute(db)
            }
            10 -> {
                val draftTable = TempTableMigration("draft")
                        .addColumn("shared", 2)
                draftTable.execute(db)

                val documentTable = TempTableMigration("document")
                        .addColumn("shared", 2)
                documentTable.execute(db)
            }
            11 -> {
                val organizationTable = TempTableMigration("organization")
                        .addColumn("rights_notifications", 1)
                organizationTable.execute(db)
            }
            12 -> {
                val draftTable = TempTableMigration("draft")
                        .addColumn("share", 2)
                        .addColumn("share_message", 2)

                draftTable.execute(db)
            }
            // Builds a chain of wrappers, draft_uuid then document_uuid, each followed by the
            // suffix TEXT with its leading space, and executes only the outermost wrapper.
            9 -> {
                val draftColumn = TempTableMigration("document_copy").create().column("draft_uuid")
                val draftColumnType = TypedColumn(draftColumn, " TEXT")
                val documentColumn = TableColumn(draftColumnType, "document_uuid")
                TypedColumn(documentColumn, " TEXT").execute(db)
            }
            8 -> {
                // Removes every row of assets, since a null where clause and null arguments mean
                // no filter.
                db.delete("assets", null, null)
            }
            else -> {
                val caseTable = TempTableMigration("cases")
                DropColumn(caseTable, "document_snippet").execute(db)

                // The default is passed as the string 0, not a number.
                val formTable = TempTableMigration("form").addColumnWithDefault("hidden", "0")
                formTable.execute(db)
            }
        }
    }

    companion object {
        @JvmField
        var instance: NullCheckMigration? = null

        /**
         * Unlike the null checks below, this one throws IllegalStateException, with the message
         * set to the expression followed by must not be null.
         */
        @JvmStatic
        fun checkExpressionValueIsNotNull(value: Any?, expression: String) {
            if (value == null) {
                val exception = IllegalStateException(StringFormat.concat(expression, " must not be null"))
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value == null) {
                val exception = NullPointerException()
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        /**
         * A null message gives an exception without a message, the same as the overload above.
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                val exception = NullPointerException(message)
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        /**
         * Same message as checkExpressionValueIsNotNull, but the exception is a
         * NullPointerException.
         */
        @JvmStatic
        fun checkNotNullExpressionValue(value: Any?, expression: String) {
            if (value == null) {
                val exception = NullPointerException(StringFormat.concat(expression, " must not be null"))
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        @JvmStatic
        fun checkNotNullParameter(value: Any?, paramName: String) {
            if (value == null) {
                val exception = NullPointerException(createParameterIsNullExceptionMessage(paramName))
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        /**
         * Same message as checkNotNullParameter, but the exception is an IllegalArgumentException
         * instead of a NullPointerException.
         */
        @JvmStatic
        fun checkParameterIsNotNull(value: Any?, paramName: String) {
            if (value == null) {
                val exception = IllegalArgumentException(createParameterIsNullExceptionMessage(paramName))
                sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
                throw exception
            }
        }

        // Index 4 skips the frames of the stack walk and the check helpers to reach the caller.
        @JvmStatic
        fun createParameterIsNullExceptionMessage(paramName: String): String {
            // The frame picked depends on how many helper frames lie between the null check and
            // here. Adding or removing a wrapper layer shifts which method the message names.
            val element = Thread.currentThread().stackTrace[4]
            return "Parameter specified as non-null is null: method " + element.className + "." +
                    element.methodName + ", parameter " + paramName
        }

        // Drops every frame up to and including the last one from the given class.
        @JvmStatic
        fun sanitizeStackTrace(throwable: Throwable, className: String): Throwable {
            // Trace: frames helper, NullCheckMigration, caller, main match at index 1, which
            // leaves caller, main. With no match, lastIndex goes from -1 to 0 and the trace stays
            // whole. The match is on the exact name, so frames from the class ending in $Companion
            // do not count.
            val stackTrace = throwable.stackTrace
            val size = stackTrace.size
            var lastIndex = -1
            for (index in 0 until size) {
                if (className == stackTrace[index].className) {
                    lastIndex = index
                }
            }
            lastIndex++
            throwable.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex, size)
            return throwable
        }

        @JvmStatic
        fun throwUninitializedPropertyAccessException(propertyName: String) {
            // Always throws; the message reads lateinit property, then the name, then has not been
            // initialized.
            val message = TextConcat.join("lateinit property ", propertyName, " has not been initialized")
            val exception = UninitializedPropertyAccessException(message)
            sanitizeStackTrace(exception, NullCheckMigration::class.java.name)
            throw exception
        }

        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean {
            // Two nulls are equal; otherwise first's equals decides, so the result follows first
            // even when its equals is not symmetric.
            return if (first == null) second == null else first.equals(second)
        }

        @JvmStatic
        fun compare(first: Int, second: Int): Int {
            // Compares rather than subtracts, so Int.MIN_VALUE against 1 still gives -1; the
            // result is only ever -1, 0 or 1.
            return if (first < second) -1 else if (first == second) 0 else 1
        }

        @JvmStatic
        fun stringPlus(text: String?, other: Any?): String {
            // A null text becomes the word null, for example null plus 5 gives null5.
            return text + other
        }
    }
}
