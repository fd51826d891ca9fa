/*
 * Registration body whose fields are assigned one by one after construction and then turned into
 * JSON by build(). Gson writes only @Expose fields, under their serialized names. Gson omits null
 * values by default, so unset String fields drop out of the body, while Int fields such as city,
 * socNet and deviceType default to 0 and are always sent. Unlike LoginAuth, secret is not derived
 * here and stays null unless the caller assigns it.
 */
package org.brirelia.presentation.ui.auth

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject
import org.brirelia.presentation.ui.hotels.IRequest

class RegisterRequest : IRequest {

    @SerializedName("email")
    @Expose(serialize = true)
    var email: String? = null


    @SerializedName("password")
    @Expose(serialize = true)
    var password: String? = null

    @SerializedName("first_name")
    @Expose(serialize = true)
    var firstName: String? = null

    @SerializedName("last_name")
    @Expose(serialize = true)
    var lastName: String? = null

    @SerializedName("city")
    @Expose(serialize = true)
    var city: Int = 0

    @SerializedName("soc_id")
    @Expose(serialize = true)
    var socId: String? = null

    @SerializedName("soc_net")
    @Expose(serialize = true)
    var socNet: Int = 0

    @SerializedName("soc_token")
    @Expose(serialize = true)
    var socToken: String? = null

    @SerializedName("avatar")
    @Expose(serialize = true)
    var avatar: String? = null

    @SerializedName("app_name")
    @Expose(serialize = true)
    var appName: String? = null

    @SerializedName("device_type")
    @Expose(serialize = true)
    var deviceType: Int = 0

    @SerializedName("lang")
    @Expose(serialize = true)
    var appLang: String? = null

    @SerializedName("secret")
    @Expose(serialize = true)
    var secret: String? = null

    /**
     * Defaults to 1, the same value LoginAuth sends under this key.
     */
    @SerializedName(value = "APP-ID")
    @Expose(serialize = true)
    var appId: Int? = 1

    override fun build(): JSONObject? {
        // Преобразовать
        val builder = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
        val json = builder.create().toJson(this)

        // A parse failure is only printed and yields null, so the caller decides whether to send
        // anything.
        try {
            return JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    companion object {
        /**
         * A mutable companion var, so assigning it changes the value for every reader.
         */
        var DEVICE_TYPE_ANDROID = 1
    }
}
