/*
 * Adapts a DAO call that takes a long argument into a one-argument function that receives the
 * coroutine Continuation. Kind picks the DAO type and static helper: 0 AppDaoSet, 1 LlmModelDao, 2
 * SpeechModelDao, 3 TransmissionAddressDao, and any other value DeviceDao. The helper's return
 * value is passed straight back.
 */
package app.dao;

import app.util.AppUtils;
import common.DaoSupport;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import nav.FlowSupport;
import nav.NavSaveableHost;
import screen.ScreenHelper;

public final class ContinuationDispatcher implements Function1 {
    public final int kind;
    public final Object target;
    public final long argument;

    public ContinuationDispatcher(int kind, long argument, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        // The function's only parameter must be a Continuation; any other object throws
        // ClassCastException here.
        Continuation completion = (Continuation) value;
        switch (kind) {
            case 0: {
                // target must match the DAO type for this kind, or the cast throws.
                AppDaoSet dao = (AppDaoSet) target;
                return ScreenHelper.runForAddressDao(dao, argument, completion);
            }
            case 1: {
                LlmModelDao llmDao = (LlmModelDao) target;
                return NavSaveableHost.runForModelDao(llmDao, argument, completion);
            }
            case 2: {
                SpeechModelDao speechDao = (SpeechModelDao) target;
                return FlowSupport.runForSpeechModelDao(speechDao, argument, completion);
            }
            case 3: {
                TransmissionAddressDao addressDao = (TransmissionAddressDao) target;
                return DaoSupport.runForTransmissionAddressDao(addressDao, argument, completion);
            }
            default: {
                DeviceDao stickDao = (DeviceDao) target;
                return AppUtils.updateDeviceById(stickDao, argument, completion);
            }
        }
    }
}
