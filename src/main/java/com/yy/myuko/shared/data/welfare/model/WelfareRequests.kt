/*
 * Request bodies of the welfare and VIP ops, encoded with rdicParamsJson.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/**
 * Like all the requests here except WatchProgressStatusRequest, it has no defaults, so the caller
 * must supply every field.
 */
@Serializable
data class MakeupSignInRequest(val dayOffset: Int, val kind: String)

/**
 * signature and result are passed on as strings, without being read here.
 */
@Serializable
data class TaskCompleteRequest(val taskCode: String, val signature: String, val result: String)

@Serializable
data class ClaimActivityRequest(val taskCode: String, val signature: String)

@Serializable
data class BindInviteCodeRequest(val inviteCode: String)

/** payMethod 3 is coin exchange. */
@Serializable
data class SubscribeRequest(val vipType: String, val payMethod: Int, val months: String)

@Serializable
data class SubscribeStatusRequest(val orderId: String)

@Serializable
data class ReportShareRequest(val shareTarget: String)

/**
 * deltaSeconds is an Int; dedupKey goes with every report.
 */
@Serializable
data class WatchProgressReportRequest(val taskCode: String, val dedupKey: String, val deltaSeconds: Int)

/**
 * The only request whose field has a default, so it can be built without a video id.
 */
@Serializable
data class WatchProgressStatusRequest(val videoId: String? = null)

@Serializable
data class TaskConfigRequest(val taskId: String)
