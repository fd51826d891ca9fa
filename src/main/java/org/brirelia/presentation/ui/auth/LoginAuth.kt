/*
 * Builds the JSON body for a social-network login. Gson serializes the constructor fields, a
 * derived secret and a fixed APP-ID, then the text is parsed into a JSONObject. Only fields marked
 * @Expose are written, so a new field needs that annotation to reach the request.
 */
package org.brirelia.presentation.ui.auth

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject
import org.brirelia.presentation.ui.core.EncryptUtils
import org.brirelia.presentation.ui.hotels.IRequest

class LoginAuth (
        @SerializedName("soc_id") @Expose(serialize = true) var socialId:String?,
        @SerializedName("soc_net") @Expose(serialize = true) var socialNetId:Int,
        @SerializedName("app_name") @Expose(serialize = true) var appName:String?,
        @SerializedName("device_type") @Expose(serialize = true) var deviceType:Int,
        @SerializedName("soc_token") @Expose(serialize = true) var socToken:String?,
        @SerializedName("lang") @Expose(serialize = true) var appLang:String?) : IRequest {

    /**
     * Computed once at construction from the initial socialId and socialNetId, so later changes to
     * those vars leave it stale; a null socialId is concatenated as the text "null".
     */
    @SerializedName("secret")
    @Expose(serialize = true)
    var secret = EncryptUtils.md5("SALT_PLACEHOLDER" + socialId + socialNetId)

    @SerializedName(value = "APP-ID")
    @Expose(serialize = true)
    var appId: Int? = 1

    override fun build(): JSONObject? {
        // Преобразовать
        val builder = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
        val json = builder.create().toJson(this)

        // Returns null if the Gson output cannot be parsed, so callers of build() must handle a
        // missing body.
        try {
            return JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

    }
}
