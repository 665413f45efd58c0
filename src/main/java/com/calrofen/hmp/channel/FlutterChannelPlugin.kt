/*
 * Bridges a Flutter MethodChannel to native Android work: it opens native ECG and blood-pressure
 * pages, drives a Bluetooth device through BleServiceHelper, and adds or removes weekly reminder
 * events in the system calendar provider. The init block must run before anything else. It makes
 * this object the channel's handler, stores the context and activity, and fills the three calendar
 * content URIs that the calendar helpers parse. onMethodCall dispatches on call.method, and the
 * calendar branches answer Dart through an OnCalendarRemindListener. Connection changes arrive in
 * onBleStateChanged, which updates the shared _bleState, writes a user list to the device on
 * connect and forwards the state to Dart through the static channel.
 */
package com.calrofen.hmp.channel

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.bean.UserInfo
import com.calrofen.hmp.ui.EcgdetailPage
import com.calrofen.hmp.ui.EcgwavePage
import com.calrofen.hmp.ui.ImportBPRecordsPage
import com.calrofen.hmp.ui.ImportEcgFilesPage
import com.calrofen.hmp.ui.SearchDeviceActivity
import com.calrofen.hmp.utils.BitmapConvertor
import com.calrofen.hmp.utils._bleState
import com.calrofen.hmp.utils.bleState
import com.calrofen.hmp.utils.ecgData
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.ext.lpbp2w.LpBp2wConfig
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.observer.BleChangeObserver
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Construction replaces the companion's static channel, so the most recently built instance is the
 * one that receives calls and whose channel the companion helpers use.
 */
class FlutterChannelPlugin(
    flutterEngine: BinaryMessenger,
    context: Context,
    activity: FlutterFragmentActivity
) : MethodCallHandler, BleChangeObserver {

    /**
     * Dart must open its MethodChannel under this same name, or its calls never reach
     * onMethodCall.
     */
    private val batteryChannelName = "com.calrofen.hmp"

    private var mContext: Context

    private var mActivity: FlutterFragmentActivity

    /**
     * The calendar helpers report exactly one outcome through this listener. onMethodCall turns
     * onFailed into result.error, using the Status name as the error code, and turns onSuccess
     * into result.success.
     */
    interface OnCalendarRemindListener {
        /**
         * CALENDAR_ERROR means no calendar id could be found or created. EVENT_ERROR means an
         * event insert failed, or on delete that no cursor or no match was found. REMIND_ERROR
         * means a reminder insert or an event delete failed.
         */
        enum class Status {
            CALENDAR_ERROR,
            EVENT_ERROR,
            REMIND_ERROR
        }

        fun onFailed(error_code: Status?)
        fun onSuccess()
    }

    /**
     * These values identify the app's own calendar account, which is created by addCalendarAccount
     * only when the provider lists no calendar.
     */
    private val CALENDARS_NAME = "Calrofen"
    private val CALENDARS_ACCOUNT_NAME = "Calrofen"
    private val CALENDARS_ACCOUNT_TYPE = "Remind"
    private val CALENDARS_DISPLAY_NAME = "Remind"

    /**
     * Passed to the config calls and to the EcgdetailPage intent. The connect, disconnect,
     * observer and user-list calls use the literal 52 instead, so changing this field does not
     * reach them.
     */
    private var model = 52

    /**
     * Assigned in init, so these URIs are set before any call can arrive.
     */
    private var calanderURL: String

    private var calanderEventURL: String

    private var calanderRemiderURL: String

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The cast fails for a call without an argument map, so every Dart call must send a map,
        // even an empty one. Each field below falls back to an empty or zero default when its key
        // is missing or holds another type.
        val argMap: Map<String, Any> = call.arguments as Map<String, Any>
        val title = argMap["title"] as? String ?: ""
        val notes = argMap["notes"] as? String ?: ""
        // The standard codec delivers a Dart int as Long only when it does not fit in 32 bits.
        // Millisecond timestamps pass, but a small value would fail the cast and become 0.
        val startTime = argMap["startTime"] as? Long ?: 0L
        val endTime = argMap["endTime"] as? Long ?: 0L
        val repeatArray = argMap["repeatArray"] as? List<Int> ?: listOf<Int>()

        if (call.method == "setAlarmClock") {
            // Asks for an alert 1 minute before the start time. The listener produces the single
            // reply this call gets.
            addCalendarEventRemind(mContext, title, notes, startTime, endTime, repeatArray, 1, object : OnCalendarRemindListener {
                override fun onFailed(error_code: OnCalendarRemindListener.Status?) {
                    result.error(error_code.toString(), "FlutterChannelPlugin: error", null)
                }
                override fun onSuccess() {
                    result.success("success")
                }
            })
        } else if (call.method == "delAlarmClock") {
            // Matching happens on title and start time, so notes has no effect on which events are
            // removed.
            deleteCalendarEventRemind(mContext, title, notes, startTime, object : OnCalendarRemindListener {
                override fun onFailed(error_code: OnCalendarRemindListener.Status?) {
                    result.error(error_code.toString(), "error", null)
                }
                override fun onSuccess() {
                    result.success("success")
                }
            })

        } else if (call.method == "searchecgPage") {
            val intent = Intent(mActivity, SearchDeviceActivity::class.java)
            mActivity.startActivity(intent)
            result.success("跳转")

        } else if (call.method == "connEcg") {

            val ble: String = argMap["mac"] as? String ?: ""

            // Sets interface 52 and adds BIOL, built from this observer and model 52, to the
            // activity lifecycle. onBleStateChanged is the BleChangeObserver callback on this
            // class.
            BleServiceHelper.getBleServiceHelper().setInterfaces(52)
            mActivity.lifecycle.addObserver(BIOL(this, intArrayOf(52)))

            // A reconnect is requested only when the shared state reads false, and the reply is
            // "1". Otherwise the reply is "0". A null state also takes the "0" path, because null
            // == false is false.
            if(bleState.value == false){

                BleServiceHelper.getBleServiceHelper().reconnectByAddress(52, ble)
                result.success("1")
            } else {

                result.success("0")
            }
            Log.i("kk co", "ble:${ble}")

        } else if (call.method == "disConnEcg") {
            Log.i("kk disConnEcg", "ble:disConnEcg")
            val ble: String? = argMap["mac"] as? String
            val sn: String? = argMap["sn"] as? String

            BleServiceHelper.getBleServiceHelper().setInterfaces(52)
            BleServiceHelper.getBleServiceHelper().disconnect(52, false)

        } else if (call.method == "removeEcg") {
            Log.i("kk removeEcg", "ble:removeEcg")
                // apply() writes these removals asynchronously.
                mContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().run {
                    this.remove("BP2W_MAC")
                    this.remove("BP2W_SN")
                    apply()
                }
        } else if (call.method == "importEcgFilesPage") {
            Log.i(TAG, "进入importEcgFilesPage")
            val intent = Intent(mActivity, ImportEcgFilesPage::class.java)
            mActivity.startActivity(intent)

        } else if (call.method == "ecgSetting") {
            // Only 1 turns sound on. Any other value, including a missing key, turns it off, and
            // volume defaults to 0.
            val isSoundOn: Int = (argMap["isSoundOn"] as? Int ?: 0)
            val volume: Int = (argMap["volume"] as? Int ?: 0)

            val c = LpBp2wConfig().apply {
                this.isSoundOn = (isSoundOn == 1)
                this.volume = volume
            }
            BleServiceHelper.getBleServiceHelper().lpBp2wSetConfig(model, c)//设置参数
            result.success("0")

        } else if (call.method == "getEcgInfo") {
            // The config is read from the LiveEventBus key below, not from a return value.
            BleServiceHelper.getBleServiceHelper().lpBp2wGetConfig(model)
            val configEvent = LiveEventBus.get<InterfaceEvent>("com.lepu.ble.lp.bp2w.get.config")
            // The observer is owned by the activity and removes itself on the first event, so
            // result.success runs once. The Dart future stays pending until such an event arrives.
            configEvent.observe(mActivity, object : Observer<InterfaceEvent> {
                override fun onChanged(it: InterfaceEvent) {
                    configEvent.removeObserver(this)
                    // The event data is cast straight to LpBp2wConfig. The reply carries isSoundOn
                    // as a Boolean, while ecgSetting takes it as 1 or 0.
                    val bp: LpBp2wConfig = it.data as LpBp2wConfig
                    result.success(
                        mapOf(
                            "isSoundOn" to bp.isSoundOn, "volume" to bp.volume
                        )
                    )
                }
            })

        } else if (call.method == "importBPDataPage") {
            Log.i(TAG, "importBPDataPage")
            val intent = Intent(mActivity, ImportBPRecordsPage::class.java)
            mActivity.startActivity(intent)

        } else if (call.method == "ecgdetailPage") {
            // ECG详情页面

            val items = argMap["shortData"] as? List<Number> ?: listOf()
            var ecgId = argMap["ecgId"] as? Int ?: 0
            var ecgTime = argMap["ecgTime"] as? String ?: ""
            var ecgRemark = argMap["remark"] as? String ?: ""

            val intent = Intent(mActivity, EcgdetailPage::class.java)
            intent.putExtra("model", model)

            // Each sample is narrowed to its low 16 bits, so values outside -32768..32767 wrap.
            // For example, 40000 becomes 40000 - 65536 = -25536.
            var shortADataArr = items!!.map {
                it.toInt().toShort()
            }.toShortArray()

            // EcgdetailPage gets the recording through the shared ecgData object, not through the
            // intent, so these fields must be set before startActivity below.
            ecgData.apply {
                shortData=shortADataArr
                recordingTime=ecgTime
                remark=ecgRemark
                // The time is parsed in the default time zone and stored in seconds. For example,
                // a parse giving 1700000000123 ms stores 1700000000.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ecgTime)?.let {
                    this.startTime = it.time / 1000
                }
                databaseId=ecgId
            }
            mActivity.startActivity(intent)

        }else if (call.method == "ecgwavePage") {
            // 跳转到波形页面

            val intent = Intent(mActivity, EcgwavePage::class.java)

            mActivity.startActivity(intent)

        } else {
            // Any method name not matched above.
            result.notImplemented()
        }
    }

    /**
     * Returns an existing calendar id, or creates the app account and looks up again, and returns
     * -1 if creation fails. checkCalendarAccounts accepts any calendar the provider lists, so the
     * app account is created only when no calendar is visible at all.
     */
    private fun checkAndAddCalendarAccounts(context: Context): Int {
        val oldId = checkCalendarAccounts(context)
        return if (oldId >= 0) {
            oldId
        } else {
            val addAccResult: Long = addCalendarAccount(context)
            if (addAccResult >= 0) {
                checkCalendarAccounts(context)
            } else {
                -1
            }
        }
    }

    private fun checkCalendarAccounts(context: Context): Int {
        // Rows are sorted by access level ascending and the last row is read, so a calendar with
        // the highest level wins, such as an owner calendar (700) over a read-only one (200). A
        // null cursor gives -1.
        val cursor: Cursor = context.contentResolver.query(Uri.parse(calanderURL), null, null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ") ?: return -1
        try {
            return if (cursor.getCount() > 0) {
                cursor.moveToLast()
                cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                -1
            }
        } finally {
            cursor.close()
        }
    }

    private fun addCalendarAccount(context: Context): Long { // 添加日历账户，账户删除后，日历下面全部 Event 会删除
        val timeZone: TimeZone = TimeZone.getDefault()
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -0xffff01)
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID())
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        var calendarUri = Uri.parse(calanderURL)
        // The provider accepts calendar inserts only from a sync adapter. That is why the URI
        // carries CALLER_IS_SYNCADAPTER plus the account name and type as query parameters.
        calendarUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            .build()
        // A null result becomes -1, which checkAndAddCalendarAccounts treats as failure. Otherwise
        // the new row id comes from the URI's last segment.
        val result: Uri = context.contentResolver.insert(calendarUri, value) ?: return -1
        return ContentUris.parseId(result)
    }

    /**
     * Writes a repeating event. The provider stores a recurring event with a DURATION rather than
     * an end time, so DTEND is null and DURATION is P1D.
     */
    @SuppressLint("MissingPermission")
    private fun insertCalendarEvent(context: Context, calendar_id: Long, title: String, description: String, repeatArray: List<Int>, begintime: Long, endtime: Long): Uri? { // 添加日历事件
        val event = ContentValues()
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DESCRIPTION, description)
        event.put(CalendarContract.Events.CALENDAR_ID, calendar_id)
        event.put(CalendarContract.Events.DTSTART, begintime) // 开始时间，java.util.Calendar.getTimeInMillis()
        event.put(CalendarContract.Events.DTEND, null as Int?)
        event.put(CalendarContract.Events.DURATION, "P1D")
        event.put(CalendarContract.Events.HAS_ALARM, true) // 设置有闹钟提醒

        var repeatStr = "";
        // Each nonzero entry at index 0..6 adds that weekday, starting with Sunday, and indexes
        // past 6 are ignored. For example, [0,1,0,1,0,0,0] builds "MO,WE,".
        repeatArray.forEachIndexed { index, i ->
            when (index) {
                // 0周日 1周一 2周二 3周三 4周四 5周五 6周六
                0 -> if (i != 0) repeatStr += "SU,"
                1 -> if (i != 0) repeatStr += "MO,"
                2 -> if (i != 0) repeatStr += "TU,"
                3 -> if (i != 0) repeatStr += "WE,"
                4 -> if (i != 0) repeatStr += "TH,"
                5 -> if (i != 0) repeatStr += "FR,"
                6 -> if (i != 0) repeatStr += "SA,"
            }
        }

        // An empty or all-zero repeatArray leaves BYDAY with no days.
        event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=" + repeatStr);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
        // Returns the new event's URI, or null when the insert fails. The caller reports null as
        // EVENT_ERROR.
        return context.contentResolver.insert(Uri.parse(calanderEventURL), event)
    }

    /**
     * The Instances URI expands recurrences between start_time and end_time. The method returns
     * the EVENT_ID of the first instance whose title, description, calendar id and DTSTART all
     * match. An empty string means no match.
     */
    private fun queryCalendarEvent(context: Context, calendar_id: Long, title: String, description: String, start_time: Long, end_time: Long): String { // 查询事件是否已经存在
        val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        ContentUris.appendId(builder, start_time)
        ContentUris.appendId(builder, end_time)
        val eventCursor: Cursor? = context.contentResolver.query(builder.build(), null, null, null, null)
        if (eventCursor != null && eventCursor.moveToFirst()) {
            do {
                val _title: String? = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE))
                val _description: String? = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                val _calendar_id: Long = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID))
                val _dtstart: Long = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART))
                if (TextUtils.equals(title, _title)
                    && TextUtils.equals(description, _description)
                    && calendar_id == _calendar_id
                    && _dtstart == start_time
                ) {
                    // Returned as text because the caller puts it straight into the reminder's
                    // EVENT_ID.
                    return eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID))
                }
            } while (eventCursor.moveToNext())
        }
        return ""
    }

    /**
     * 添加日历事件并提醒
     *
     * @param context             context
     * @param title               事件标题        title
     * @param description         事件内容        description
     * @param begintime           开始时间         dtstart
     * @param endtime             结束时间         dtend
     * @param repeatArray         重复日期数组    rrule
     * @param remind_minutes      提前提醒时间     minutes
     * @param callback            监听
     */
    @SuppressLint("MissingPermission")
    fun addCalendarEventRemind(context: Context, title: String, description: String?, begintime: Long,
        endtime: Long, repeatArray: List<Int>, remind_minutes: Int, callback: OnCalendarRemindListener?
    ) {
        // The steps run in a fixed order, because the event lookup and insert need the calendar id
        // and the reminder needs the event id.
        val calendar_id: Int = checkAndAddCalendarAccounts(context)
        if (calendar_id < 0) { // 获取日历账户失败直接返回，添加日历账户失败直接返回
            callback?.onFailed(OnCalendarRemindListener.Status.CALENDAR_ERROR)
            return
        }
        // The !! throws on a null description before any query. When a matching event already
        // exists it is reused, so calling this again adds another reminder to the same event
        // instead of a second event.
        var event_id: String = queryCalendarEvent(context, calendar_id.toLong(), title, description!!, begintime, endtime)
        if (TextUtils.isEmpty(event_id)) { // 不存在事件提醒则新建事件提醒
            val eventUri: Uri? = insertCalendarEvent(context, calendar_id.toLong(), title, description, repeatArray, begintime, endtime)
            if (eventUri == null) { // 创建事件失败直接返回
                callback?.onFailed(OnCalendarRemindListener.Status.EVENT_ERROR)
                return
            }
            // The id is taken from the trailing number of the inserted event's URI.
            event_id = "" + ContentUris.parseId(eventUri)
        }
        // MINUTES is how far before DTSTART the alert fires. setAlarmClock passes 1.
        val values = ContentValues()
        values.put(CalendarContract.Reminders.EVENT_ID, event_id)
        values.put(CalendarContract.Reminders.MINUTES, remind_minutes)
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT) // 通知类型可以是：METHOD_EMAIL、METHOD_SMS、METHOD_ALERT、
        val uri: Uri? = context.contentResolver.insert(Uri.parse(calanderRemiderURL), values)
        if (uri == null) { // 添加事件提醒失败直接返回
            callback?.onFailed(OnCalendarRemindListener.Status.REMIND_ERROR)
            return
        }
        callback?.onSuccess()
    }

    /**
     * 删除日历事件提醒
     *
     * @param context             context
     * @param title               事件标题       description
     * @param description         事件内容       description
     * @param callback            监听
     */

    fun deleteCalendarEventRemind(context: Context, title: String, description: String, startTime: Long, callback: OnCalendarRemindListener?) {
        // This scans every event the provider returns, across all calendars. If the query yields
        // no cursor, the callback gets EVENT_ERROR.
        val cursor: Cursor = context.contentResolver.query(Uri.parse(calanderEventURL), null, null, null, null)
            ?: return callback?.onFailed(OnCalendarRemindListener.Status.EVENT_ERROR) ?: Unit
        // Counts the deleted events, so the result after the scan is success only when at least
        // one event matched.
        var deleted = 0
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val new_title: String? = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                    val new_des: String? = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                    val new_startTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                    // An empty title never matches. Both the title and DTSTART must be equal
                    // exactly, with DTSTART compared in milliseconds.
                    if (!TextUtils.isEmpty(title) && title == new_title) {
                        if (startTime == new_startTime) {
                            // Calendars._ID and Events._ID share the column name _id, so this
                            // reads the event row's own id and deletes it through the events URI.
                            val id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                            val deleteUri: Uri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), id.toLong())
                            val rows: Int = context.contentResolver.delete(deleteUri, null, null)
                            // The callback fires once: REMIND_ERROR on a failed delete, else after the scan.
                            if (rows == -1) { //事件提醒删除失败直接返回
                                callback?.onFailed(OnCalendarRemindListener.Status.REMIND_ERROR)
                                return
                            }
                            deleted++
                        }
                    }
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }
        // When nothing matched the result is EVENT_ERROR, so deleting an alarm that is already
        // gone is reported to Dart as a failure.
        if (deleted > 0) callback?.onSuccess() else callback?.onFailed(OnCalendarRemindListener.Status.EVENT_ERROR)

    }

    /**
     * channel is static and set only in init. Calling invokeMethod before any instance exists
     * throws UninitializedPropertyAccessException, and a null method name fails the !!.
     */
    companion object {
        lateinit var channel: MethodChannel

        private const val TAG = "FlutterChannelPlugin"

        fun invokeMethod(method: String?, arguments: Any?) {
            channel.invokeMethod(method!!, arguments)
        }

        fun invokeMethod(method: String?, arguments: Any?, callback: MethodChannel.Result?) {
            channel.invokeMethod(method!!, arguments, callback)
        }

        /**
         * Asks Dart to run its jumpWarnRemind handler, with no arguments and no reply callback.
         */
        fun jumpToNoWifi() {
            invokeMethod("jumpWarnRemind", null)
        }

    }

    /**
     * Only state 1 counts as connected, both for _bleState and for the user-list write. Every
     * other code sets the state to false.
     */
    override fun onBleStateChanged(model: Int, state: Int) {
        Log.d(TAG, "model --" + model + ", state: " + state)

        _bleState.value = state == 1
        if(state == 1){
            // Reads the JSON user list that Dart stored under flutter.key_user_list and parses it
            // with Gson into UserInfo, whose data holds one entry per person.
            val jsonList= SPUtils.getInstance("FlutterSharedPreferences").getString("flutter.key_user_list")
            val result = Gson().fromJson<UserInfo>(jsonList, UserInfo::class.java)

            var userList = mutableListOf<com.lepu.blepro.ext.lpbp2w.UserInfo>()

            for (item in result!!.data){
                // Each person becomes a device UserInfo with the fixed aid 9527 and uid -1. The
                // real name is used as both first and last name, and the birthday falls back to
                // 1970-01-01 when absent.
                var info: com.lepu.blepro.ext.lpbp2w.UserInfo = com.lepu.blepro.ext.lpbp2w.UserInfo()

                info!!.aid = 9527
                info!!.uid = -1

                if (item.realName !== null){
                    info!!.firstName = item.realName
                    info!!.lastName = item.realName
                }

                info!!.birthday = item.birthday
                if (info!!.birthday == null){
                    info!!.birthday = "1970-01-01"
                }

                info!!.height = 0
                if(item.height !== null){
                    // The unit is stripped before parsing, so "172cm" gives 172 and "65.5kg" gives
                    // 65.5. Other text, such as "172.5cm", makes toInt or toFloat throw
                    // NumberFormatException. Empty or null values keep 0.
                    if(item.height!!.count() >0){
                        info!!.height = item.height.replace("cm","").toInt()
                    }
                }

                info!!.weight = 0.0f
                if(item.weight !== null){
                    if(item.weight!!.count() >0){
                        info!!.weight = item.weight.replace("kg","").toFloat()
                    }
                }

                info!!.gender = item.sex
                // A missing nickname is written back into the parsed item as "user", so the icon
                // is always drawn from some text.
                if(item.nickName == null){
                    item.nickName= "user"
                }

                info!!.icon = BitmapConvertor(mContext).createIcon(item.nickName)

                userList.add(info!!)
            }

            Log.i(TAG, "kk: 保存亲友信息")

            // The whole list is written to model 52 in one call each time a connection is
            // reported.
            BleServiceHelper.getBleServiceHelper().lpBp2WriteUserList(52, userList!!)
        }

        // The raw state code is forwarded to Dart after the sync. Dart's replies are only logged.
        channel.invokeMethod("onBleStateChanged", state, object : MethodChannel.Result {
            override fun success(result: Any?) {
                Log.i( ">>>>>>>>>>success",result.toString());
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.i( ">>>>>>>>>>error",errorDetails.toString());
            }

            override fun notImplemented() {
                Log.i( "###not","notImplemented");
            }
        })
        Log.d(TAG, "bleState " + state)
    }

    init {
        // Replacing the static channel makes this instance the target of the companion helpers and
        // of onBleStateChanged's forwarding.
        channel = MethodChannel(flutterEngine, batteryChannelName)
        channel.setMethodCallHandler(this)
        mContext = context
        mActivity = activity
        // initService receives the application rather than the activity.
        BleServiceHelper.getBleServiceHelper().initService(activity.application)

        // Both branches assign all three URIs, which keeps the non-null properties initialized
        // before construction ends.
        if (Build.VERSION.SDK_INT >= 8) {
            calanderURL = "content://com.android.calendar/calendars"
            calanderEventURL = "content://com.android.calendar/events"
            calanderRemiderURL = "content://com.android.calendar/reminders"
        } else {
            calanderURL = "content://calendar/calendars"
            calanderEventURL = "content://calendar/events"
            calanderRemiderURL = "content://calendar/reminders"
        }
    }
}
