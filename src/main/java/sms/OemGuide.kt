package sms

/** Keep-alive hint for the phone's vendor, shown in the background settings card. */
class OemGuide(val oem: OemSettings.Oem) {
    /**
     * The when covers every Oem constant, so a new constant needs its own hint here.
     */
    val hint: String
        get() = when (oem) {
            OemSettings.Oem.OPPO -> "手机管家 → 权限隐私 → 自启动管理，允许本应用自启动"
            OemSettings.Oem.XIAOMI -> "安全中心 → 应用管理 → 权限 → 自启动管理，允许本应用自启动"
            OemSettings.Oem.HUAWEI -> "手机管家 → 应用启动管理，将本应用设为手动管理并全部允许"
            OemSettings.Oem.VIVO -> "i管家 → 应用管理 → 权限管理 → 自启动，允许本应用"
            OemSettings.Oem.OTHER -> "在应用详情中允许后台运行，并关闭电池优化"
        }
}
