/*
 * Adapts a UserDao to Kotlin's one-argument function type: invoke casts its argument to a
 * Continuation and passes it, with the stored dao, to AddressFormatter.refreshUser, returning that
 * result unchanged.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import users.AddressFormatter;

public final class RefreshUserFunction implements Function1 {
    public final UserDao repository;

    public RefreshUserFunction(UserDao repository) {
        this.repository = repository;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        UserDao refreshUser = this.repository;
        return AddressFormatter.refreshUser(refreshUser, continuation);
    }
}
