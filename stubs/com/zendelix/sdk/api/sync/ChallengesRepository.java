/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.objects.ooi.verbose.Challenge;

/** The signed-in user's challenges. */
public class ChallengesRepository extends ContentRepository<Challenge>
{
    ChallengesRepository(RepositoryManager manager)
    {
        super(manager, Challenge.class);
    }

    /** Signs the user up as a participant. */
    public BaseRequest<Boolean> signup(Challenge challenge)
    {
        return new BaseRequest<>(() -> {
            String userId = userId();
            change(challenge.getId(), stored -> addOnce(stored.getParticipants(), userId));
            return true;
        });
    }

    public BaseRequest<Boolean> leave(Challenge challenge)
    {
        return new BaseRequest<>(() -> {
            String userId = userId();
            change(challenge.getId(), stored -> stored.getParticipants().remove(userId));
            return true;
        });
    }
}
