/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;

import java.util.Objects;
import java.util.function.Function;

/** The signed-in user's membership in social groups or team activities; each request's result is the changed object. */
public abstract class CommunityRepository<T extends OoiDetailed> extends ContentRepository<T>
{
    private final Function<T, Participation> participation;

    CommunityRepository(RepositoryManager manager, Class<T> type, Function<T, Participation> participation)
    {
        super(manager, type);
        this.participation = participation;
    }

    /** Becomes a member at once (as a public group or activity allows). */
    public BaseRequest<T> join(String id)
    {
        return new BaseRequest<>(() -> change(id, object -> addOnce(participation.apply(object).getMembers(), userId())));
    }

    public BaseRequest<T> leave(String id)
    {
        return new BaseRequest<>(() -> change(id, object -> participation.apply(object).getMembers().remove(userId())));
    }

    /** Answers the user's invitation with yes and becomes a member; fails without an invitation. */
    public BaseRequest<T> accept(String id)
    {
        return new BaseRequest<>(() -> change(id, object -> {
            answer(object, Participation.Invitation.Answer.ACCEPTED);
            addOnce(participation.apply(object).getMembers(), userId());
        }));
    }

    /** Answers the user's invitation with no; fails without an invitation. */
    public BaseRequest<T> reject(String id)
    {
        return new BaseRequest<>(() -> change(id, object -> answer(object, Participation.Invitation.Answer.REJECTED)));
    }

    /** Asks to join: the request waits for an admin's answer. */
    public BaseRequest<T> request(String id)
    {
        return new BaseRequest<>(() -> change(id, object -> addOnce(participation.apply(object).getRequests(), userId())));
    }

    private void answer(T object, Participation.Invitation.Answer answer)
    {
        Objects.requireNonNull(participation.apply(object).invitationOf(userId()), "not invited").setAnswer(answer);
    }
}
