package com.calrofen.hmp.net

import com.calrofen.hmp.bean.request.DevSaveReq
import com.calrofen.hmp.bean.request.EcgReq
import com.calrofen.hmp.bean.request.PreReq
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The app's server: the user's token goes in the "token" header, the data as JSON. */
interface Api {
    /**
     * Paths are relative; RetrofitClient puts them under the configured server address.
     */
    @POST("device/save")
    fun deviceSave(@Body req: DevSaveReq, @Header("token") token: String): Call<ResponseBody>

    /**
     * Each call returns the raw body; callers read the server's answer themselves.
     */
    @POST("bp/batchSave")
    fun preBatchSave(@Body req: PreReq, @Header("token") token: String): Call<ResponseBody>

    @POST("ecg/batchSave")
    fun ecgBatchSave(@Body req: EcgReq, @Header("token") token: String): Call<ResponseBody>
}
