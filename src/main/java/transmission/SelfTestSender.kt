/*
 * Sends a fixed test string in ENTER mode without smart mode and reports success or failure. In
 * either case it returns the status to ready after three seconds.
 */
package transmission

import kotlinx.coroutines.delay

/**
 * 测试入口
 * 发送测试文本
 */
suspend fun SelfTestSender(ctx: DirectInputHandler) {
    ctx.statusReporter("测试发送中...")

    // 发送测试文本，使用 ENTER 模式
    val success = ctx.sender.sendTransmit(
        text = "hello world",
        mode = InputMode.ENTER,
        smartMode = false,
        smartAction = null
    )

    if (success) {
        ctx.statusReporter("测试发送成功！应该已自动按下 Enter")
        delay(3000)
        ctx.statusReporter("就绪")
    } else {
        ctx.statusReporter("测试失败: 未知错误")
        delay(3000)
        ctx.statusReporter("就绪")
    }
}
