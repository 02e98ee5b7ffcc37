package com.yy.myuko.business.videodownload

import io.ktor.client.HttpClient

/** The downloader's own Ktor client (long timeouts, no exception on non-2xx), apart from the API client. */
class DownloadHttpClient(val client: HttpClient)
