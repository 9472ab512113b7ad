package com.rendazo.meizanyouxuan.network

import com.rendazo.meizanyouxuan.Constant
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the Retrofit services on Constant.BASE_URL. String bodies go out as they are (scalars
 * before Gson), answers are read with Gson, calls return RxJava Observables, and a logged-in
 * session sends its token in the "token" header.
 */
class Retrofits {
    companion object {
        fun <T> createApi(clazz: Class<T>): T {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val builder = chain.request().newBuilder()
                    UserInfoManager.user?.token?.let { builder.header("token", it) }
                    chain.proceed(builder.build())
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz)
        }
    }
}
