/*
 * Picks the success or error callback by whether a response exists, after copying an OkHttp
 * response's remaining request quota into DataHelper.
 */
@file:JvmName("ExtKt")

package vn.com.obdezo.smart.extensions

import app.branorio.footballtips.data.DataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.Response

suspend  fun executeResponse(response: Any?, successBlock: suspend CoroutineScope.() -> Unit, errorBlock: suspend CoroutineScope.() -> Unit){
        coroutineScope {
            // Track the remaining API request quota reported by the server
            if(response is Response){
                // Throws before either callback runs if this header is missing or not an integer.
                val rq = response.headers.get("X-RateLimit-requests-Remaining")!!.toInt()
                DataHelper.requestRemaining = rq
            }

            // Only null selects errorBlock; any non-null value, even a failed Response, runs
            // successBlock.
            if(response == null){
                errorBlock()
            }else{
                successBlock()
            }
        }


    }
