package data

import java.util.Date

/**
 * The same 7-byte date and time as scale.data.TimeData, under the name the command builders import.
 */
class TimeData(date: Date) : scale.data.TimeData(date)
