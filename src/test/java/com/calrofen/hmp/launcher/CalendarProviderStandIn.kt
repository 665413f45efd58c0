/*
 * Keeps three in-memory tables, chosen by the first path segment, and serves them through query,
 * insert and delete. Insert gives every row a fresh _id, query returns whole tables, single rows
 * or event instances, and deleting an event also drops its reminders; these calls and rows are
 * synchronized, so they never interleave.
 */
package com.calrofen.hmp.launcher

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * The phone's calendar provider (com.android.calendar), which Robolectric lacks: calendars, events and
 * reminders kept in memory, and the instances of events between two times
 * (instances/when/BEGIN/END, each instance carrying its event_id).
 */
class CalendarProviderStandIn : ContentProvider() {
    private val tables = mapOf("calendars" to ArrayList<ContentValues>(), "events" to ArrayList(), "reminders" to ArrayList())
    /**
     * One counter for all tables, so ids start at 1 and never repeat across tables.
     */
    private var nextId = 1L

    override fun onCreate() = true

    override fun getType(uri: Uri): String? = null

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val path = uri.pathSegments
        val rows = if (path[0] == "instances") {
            // For instances/when/1000/2000, begin is 1000 and end 2000; the bounds are inclusive.
            val (begin, end) = path[2].toLong() to path[3].toLong()
            // Each instance is a copy of its event with event_id and begin taken from the event's
            // _id and dtstart.
            tables.getValue("events").filter { it.getAsLong("dtstart") in begin..end }
                .map { ContentValues(it).apply { put("event_id", it.getAsLong("_id")); put("begin", it.getAsLong("dtstart")) } }
        } else {
            tables.getValue(path[0]).filter { path.size < 2 || it.getAsLong("_id") == path[1].toLong() }
        }
        // The fixed columns come first, so they exist even with no rows; absent values read as
        // null.
        val columns = (listOf("_id", "title", "description", "calendar_id", "dtstart", "event_id") + rows.flatMap { it.keySet() }).distinct()
        return MatrixCursor(columns.toTypedArray()).apply { rows.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put("_id", nextId++) }
        tables.getValue(uri.pathSegments[0]).add(row)
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"))
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        // Deletes only by id in the path; selection is ignored, and a path without an id deletes
        // nothing.
        val id = uri.pathSegments.getOrNull(1)?.toLong() ?: return 0
        val table = tables.getValue(uri.pathSegments[0])
        val before = table.size
        table.removeAll { it.getAsLong("_id") == id }
        // Compared as strings, so reminders match whether event_id was stored as a number or as
        // text.
        if (uri.pathSegments[0] == "events") tables.getValue("reminders").removeAll { it.getAsString("event_id") == id.toString() }
        return before - table.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /** The rows of a table, for the launcher and the tests. */
    @Synchronized
    fun rows(table: String): List<ContentValues> = tables.getValue(table).map { ContentValues(it) }
}
