package com.jalvevan.feature.rtc.data

import com.jalvevan.core.network.model.rtc.RtcJoinResponse
import com.jalvevan.feature.rtc.data.model.RtcMessage

/** Agora credentials the server returns when a call is set up (RtcApi.setup / groupSetup). */
typealias SetupAgoraData = RtcJoinResponse

/** Agora credentials the server returns when a call is accepted (RtcApi.accept / groupAccept). */
typealias AcceptAgoraData = RtcJoinResponse

/** An RTC push as SignalingManager hands it on. */
typealias RtcPushMessage = RtcMessage
