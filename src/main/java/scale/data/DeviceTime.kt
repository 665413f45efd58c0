package scale.data

/**
 * The clock a device-info record reports, in TimeData's 7-byte layout.
 */
class DeviceTime : TimeData()
