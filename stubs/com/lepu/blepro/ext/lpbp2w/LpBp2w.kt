// Replacement for the Lepu BLE SDK's BP2W types (the SDK is served by no registry): each name the app
// uses, joined to the project's own class that holds it.
package com.lepu.blepro.ext.lpbp2w

typealias RtBpIng = scale.data.BpIngData
typealias RtBpResult = scale.data.BpResult
typealias RtEcgIng = scale.data.EcgIngData
typealias RtEcgResult = scale.data.EcgResult
typealias RtData = scale.data.RtData
typealias RtStatus = scale.data.RtStatus
typealias LpBp2wConfig = scale.data.Bp2Config
typealias LpBp2Wifi = scale.data.Bp2Wifi
typealias LpBp2wServer = scale.data.Bp2wServer
typealias LpBp2WifiConfig = scale.data.Bp2WifiConfig
typealias DeviceInfo = scale.data.DeviceInfo
typealias EcgFile = scale.data.EcgFile
typealias BpRecord = scale.data.BpFileList.BpRecord
typealias EcgRecord = scale.data.EcgRecord
typealias UserInfo = device.protocol.UserInfo
