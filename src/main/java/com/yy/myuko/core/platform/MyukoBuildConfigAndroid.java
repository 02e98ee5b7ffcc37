/*
 * Supplies build configuration through one eagerly created instance: a fixed version name, the
 * Prod profile, and a map of string properties keyed by dotted names. The key groups include
 * addressing, api, ktor.client, mmtls, auth, hotplug and security. Every value is a string, so
 * consumers must convert booleans, numbers and list text themselves. isDebug and get are left to
 * the MyukoBuildConfig defaults rather than answered here.
 */
package com.yy.myuko.core.platform;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

// Android 端的构建配置：固定版本号、Prod 档案与构建期属性表。
public final class MyukoBuildConfigAndroid implements MyukoBuildConfig {

    /**
     * Created first in the static block, before the other fields are assigned. The getters read
     * the static fields at call time, so they return the final values once class initialization
     * finishes.
     */
    public static final MyukoBuildConfigAndroid INSTANCE;
    /**
     * Built with mapOf, which keeps the order in which entries are listed; with a repeated key,
     * the later pair would replace the earlier one.
     */
    private static final Map<String, String> properties;
    private static final String versionName;
    private static final MyukoProfile profile;

    @Override
    public MyukoProfile getProfile() { return profile; }
    @Override
    public Map<String, String> getProperties() { return properties; }
    @Override
    public String getVersionName() { return versionName; }
    /**
     * Only re-exposes the interface default; the answer comes from there, not from this class.
     */
    @Override
    public boolean isDebug() { return MyukoBuildConfig.super.isDebug(); }
    /**
     * Lookups go through the interface default instead of reading the map directly, so the default
     * decides how absent keys behave.
     */
    @Override
    public String get(String key) { return MyukoBuildConfig.super.get(key); }

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private MyukoBuildConfigAndroid() {}

    static {
        INSTANCE = new MyukoBuildConfigAndroid();
        // Each entry is literal text. Flags are "true" or "false". Counts such as retry attempts
        // "2", validity days "90" and the timeout values are decimal strings, and
        // retry.delayMillis is 200 milliseconds by its key. mmtls.frameOps is a JSON array with
        // one operation name, and kermit.severity names a log level as "Info". Changing a value
        // here changes it for every reader of this instance, because the map is shared and built
        // once.
        properties = MapsKt.mapOf(TuplesKt.to("addressing.appId", "YOUR_ADDRESSING_APP_ID"), TuplesKt.to("addressing.initConfigB64", "eyJib290c3RyYXBfbm9kZXMiOlt7InByb3RvY29sIjoidGNwIiwiaXAiOiI0My4xNjIuMjIyLjExOSIsInBvcnQiOjg0NDN9LHsicHJvdG9jb2wiOiJ1ZHAiLCJpcCI6IjOxRwV5Rs5xFiQvAXL7XnudeX6ehJX3QTP8OD5lrpAlqn69n1NzpQJ6TmXvaEGkUllrMuitGQBoAuBfWmA6UrGhSCPiEcEnuoPoTog8YRZ9DJvnmWFztX8oq9znRhN3IGMbLYIhdWV7OsYjBG7gAv14LT6xXOGyUNSew0K6Kaa9TLS0dBk5EaQsi6NeR83iVmlduISeHdviqWZpLdT7Ig4rNcRuNkLqEmH4ODGjPeCakaHaNda7WND0PTzsgPDumL6kc1edUdZ2EHMaSTBzgNV9HeJbPhG8Cn5wRgKmLuSlNfbrnG3vmFS7JMG5EW2ehzNebf77o5PomCO5Koj2cRIlPUEnbVR8BeUcDzV3Py3zKvOpNOS7IczduF2lnOU8UAE2QU1vnoNxco70u1RfwUA7Qal1pASuNHEcsLO9DhYnRO3iNl72XG9uUALzUDBzg1P2Jnz6CPgrfNo3JoYju1FfR88tYltpqEI4mHTjMwabLjigWTKfYVEjUhVdUW0jJVHmFNYph1D9Agd5HFfnfW1xIhYmG63dwagwvAIurWrdR8vwtSO9WtNyTDYPeCBcCEhRv3I6DXIlY3DENHA3P8pijyjOZCMkFAoqJTqwiM0lSFb3NmycuSddY7JnG2CfkeEtObHyRH9mNFPIY7fBECFPFpTFEbuUXAHQQR1mGW0csw3XCXNrueRYFBQPN4B8XICBT7zITOaQEYXhBWNuZBEiV0oEB2DjNVCBHGM5V1sRJHpuLjt7egIFDTfLu6eDRNEdde8El0zADRUMQ0cHV2REAlcsjHN1OvCljQo8FcIuXKyfDTwTeL3IUKrMWRkAWhWJBFL2VoNUTxB5FPBSWHG3OUmkir7yLQDFoeB1UFdVaH2FxLCAkeS8TowNVW0EP1nMtbK9BfDoQR5VRFuXmtDiXljMDeQUy3UKt2EfYtcLuNLaWkVmloFpN4nXOoE4DA3dxzsEQP3NCDvZIZEKJOR4QDYSDFB5HZLGz7lRBNMUK5WopMtvO2ANIOJEN2qlfSuaB8XSSRSnfxP5SzNJXLPSued1FjTnZOseh7LhOoBeRMeVoTtHAxg4J7SfAPP4IOrHhdYnXxK2J1flXJXgXJ47J8a1reFvvCIjvgDTdAktKQt2RVNstYg3Y2UbfRqSuEBoFJIaazChIZI5PMqKP6TdQnMLAMsJGUN4NALLSZMZETi7QDyYKQGKPECqwmCUZN1JBFh9CxbEOv47QEAADDIeGhwBBbhFFRHMI6LOIZfEF4nuEYBFIyiBEMIBki2IFYrjMRYEAB20w5VtMMvpzsbzIzm1pmCLSVrVRWXFQTjOVLebUW3UBdbMGbI0VBWMPHGWA3ImpF7jMYMwtUK0DiL2BQHBZFwiDEJkSkEyeR6nwjPrOiBJUKfDIlTfFLTSDJAwO5k2mBnVPEpWP6C0Y1bPGGtMS19TUFeQTKSmVAj0KRfbLU6kVC1ZEpYxM0AOSXaHJBKQBDWeWP8rCHtaFvaqx83dBuoyWeU3HEL0URHkFFT0QPI2ElV1Mx1uMGHeGADfnI1wKhrtF8fmFD55E0ZmiGtfqUE9rsXxot2iWT5tkrKutcQ7OnG9H1VcAOJitVQdxuHqVmQlrCXbLrSuuKCvNRLib42ouETxTW29O9Esy0MqQbd9hfQyUVJbiy6zWE93kR8ap7V1O14wWzvlNFSwNPQvMIItn0JhJ5Cbl4CdeJVfJiSsMSImKyDdN7qeQnHhsHS4J61qUoe3KHTqCMPdb9qmvNDiO7luca81iJSxj7gzxZDgOpZsFzfrBMd8lG2cgJKax32rplTlorViiN2wCQFpXiWwsYqqYR8iVhw8TlUjs74ahvJehiO6V4whyMVwLhyduUW6nRO2Iw2umzBpKZjyYU4nDbXfmT9vufFeqZQkxphaQNKrr741i5TvTHKmoPZqDzExQiYhDQ19XePhyXh2AbUctDY7Ene2iJYbYp8fJsRxKmYeUa20D4Kfjl6qoZStfGBvUxWte8XgsBMkyI4qwKQ0IbYsMe01DlVkSeQ4JTjqzOVtDulctDI3hSB9Bt2cc7nawKLxE3Qhjh3hsARgpOJdQsAsc6IykCMolS2axVF8JxUrOUSwAOAbACDsuXj8RgVjkGY2Ngq7yERmLd4pGWGvQvVgZwKzIgXhR7Ddij0doIEniCPeKgBxt8GskURvxK4lwBP3ZrJdBG01Pt29At33DcZ2KIswkkHzw3KugjbeivTjGLYnEny3FvEecMLgtwV2ZsSlWgVoVtIwIeu0HeSkXZGkVZMoRAsrnDDcsQ7rQCYuPBM8lXQrAnaiAJbQEl0mhkDue11kgJ1jUjRhPPHtSdudXPM5MasjHAXcWULfKkQtMVQwZELyJ14jOyvekQrcDLZ3JjCKYGX6HZgdVW9gNSmlObgoCtP8VJK8WRAvXCQ9UBP6UaP6Gr4vV4SqzPEwUmFqnRIeNxZ5oROuHnTOJROtlU71nW=="), TuplesKt.to("addressing.raceEnabled", "true"), TuplesKt.to("api.appconfig.payload0", "YOUR_APPCONFIG_PAYLOAD0"), TuplesKt.to("api.appconfig.payload1", "YOUR_APPCONFIG_PAYLOAD1"), TuplesKt.to("api.appconfig.payload2", "YOUR_APPCONFIG_PAYLOAD2"), TuplesKt.to("api.appconfig.payload3", "YOUR_APPCONFIG_PAYLOAD3"), TuplesKt.to("api.appconfig.payloadV", "YOUR_APPCONFIG_PAYLOADV"), TuplesKt.to("api.bootstrap.enabled", "true"), TuplesKt.to("api.encryptedTransport.enabled", "true"), TuplesKt.to("api.encryptedTransport.retryOnDecryptFailure", "true"), TuplesKt.to("api.heartbeat.enabled", "true"), TuplesKt.to("api.renegotiate.enabled", "true"), TuplesKt.to("api.security.appId", "YOUR_SECURITY_APP_ID"), TuplesKt.to("api.security.enabled", "true"), TuplesKt.to("api.signRetry.enabled", "true"), TuplesKt.to("auth.rememberedCredentials.validityDays", "90"), TuplesKt.to("capability.task.signing_pubkeys", ""), TuplesKt.to("cast.ssdp.searchAddress", ""), TuplesKt.to("hotplug.appId", "YOUR_HOTPLUG_APP_ID"), TuplesKt.to("hotplug.appSecret", "YOUR_HOTPLUG_APP_SECRET"), TuplesKt.to("hotplug.baseUrl", "http://hotplug"), TuplesKt.to("kermit.severity", "Info"), TuplesKt.to("ktor.client.request.url", "http://polyvision"), TuplesKt.to("ktor.client.retry.attempts", "2"), TuplesKt.to("ktor.client.retry.delayMillis", "200"), TuplesKt.to("ktor.client.retry.onConnectTimeout", "true"), TuplesKt.to("ktor.client.timeout.connect", "15000"), TuplesKt.to("ktor.client.timeout.request", "30000"), TuplesKt.to("ktor.client.timeout.socket", "30000"), TuplesKt.to("mmtls.enabled", "true"), TuplesKt.to("mmtls.frameEnabled", "true"), TuplesKt.to("mmtls.frameOps", "[\"resolve.exchange\"]"), TuplesKt.to("mmtls.libName", "garlenex"), TuplesKt.to("risk.dynscript.signing_pubkeys", ""), TuplesKt.to("security.detect.root", "false"), TuplesKt.to("sentry.enable", "false"));
        // Fixed version text, kept apart from the properties map.
        versionName = "1.0.14";
        // Always Prod in this Android configuration, whatever the properties map holds.
        profile = MyukoProfile.Prod;
    }
}
