/*
 * Stand-in for the push module (Honor / Huawei push SDKs are not served): the vendors the app
 * reports tokens for, with the key sent to the server.
 */
package push

enum class PushVendor(val key: String) {
    Honor("honor"),
    Huawei("huawei"),
}
