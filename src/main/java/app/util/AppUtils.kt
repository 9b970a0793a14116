package app.util

import androidx.room.withTransaction
import app.dao.DeviceDao
import app.dao.TransactionRunner
import app.dao.UserDao
import app.profile.ErrorMapper
import app.profile.WeChatApiHolder
import users.AddressFormatter

object AppUtils {
    /** Body of DeviceDao's set-default transaction: clear every row, then set this id. */
    @JvmStatic
    suspend fun updateDeviceById(dao: DeviceDao, id: Long) {
        TransactionRunner(dao, 5).call()
        QueryStatement(dao.database, 27).run(id)
    }

    /** Messenger sign-in: the sign-in server's user for [code] becomes the stored user; returns its id. */
    @JvmStatic
    suspend fun exchangeWeChatCode(code: String, dao: UserDao): String {
        val user = WeChatApiHolder.current!!.exchangeCode(code)
        dao.database.withTransaction { AddressFormatter.saveUser(dao, user) }
        return user.userId
    }

    /** The login dialog's message for a failed messenger sign-in. */
    @JvmStatic
    fun formatWeChatError(e: Throwable): String = "微信登录失败: ${ErrorMapper.MESSAGE(e) ?: "未知错误"}"
}
