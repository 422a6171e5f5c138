/*
 * Declares Retrofit POST endpoints under rest/rose/ as RxJava Observables, along with constants
 * for the bearer prefix, the base URL and field names. Each call emits the whole Response, so
 * callers can check the HTTP status before reading the typed body. Param holds the string names.
 */
package com.renmeren.roseoldradio.network

import com.renmeren.roseoldradio.data.RadioChannelRetrunData
import com.renmeren.roseoldradio.data.RadioSearchReturenData
import com.renmeren.roseoldradio.data.SetupSubjectReturnData

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

class RoseOldRadioAPI {
    companion object {
        /**
         * The trailing space lets a token be appended directly after the prefix.
         */
        const val TOKEN_TYPE = "Bearer "

        const val API_REST_URL_RES = "https://release.api.example:18081/v2/"

    }

    interface ClientRx {

        @POST("rest/rose/IF_ROSERADIO_001")
        fun requestRadioChannel(@Body params: HashMap<String, Any>): Observable<Response<RadioChannelRetrunData>>

        @POST("rest/rose/IF_ROSERADIO_002")
        fun requestSetup(@Body param: Map<String, String>): Observable<Response<SetupSubjectReturnData>>

        @POST("rest/rose/IF_ROSERADIO_003")
        fun requestRadioSearchChannel(@Body param: Map<String, String>): Observable<Response<RadioSearchReturenData>>

    }

    object Param {
        const val roseToken: String = "roseToken"
        const val countryID: String = "countryID"
        const val searchText: String = "searchText"
    }
}
