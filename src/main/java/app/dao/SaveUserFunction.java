/*
 * Binds a UserDao and a User into Kotlin's one-argument function type, so invoke needs only a
 * Continuation; it casts the argument and hands all three to AddressFormatter.saveUser, returning
 * whatever that returns.
 */
package app.dao;

import com.peldetra.meetingtranscription.data.db.User;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import users.AddressFormatter;

public final class SaveUserFunction implements Function1 {
    public final UserDao repository;
    public final User user;

    public SaveUserFunction(UserDao repository, User user) {
        this.repository = repository;
        this.user = user;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        UserDao saveUser = this.repository;
        return AddressFormatter.saveUser(saveUser, this.user, continuation);
    }
}
