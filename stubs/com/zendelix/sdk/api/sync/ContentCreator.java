/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.ooi.Meta;
import com.zendelix.sdk.objects.ooi.Participation;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.TeamActivity;

import java.util.Collections;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

/**
 * Puts content the user writes (reviews, questions, conditions, tasks, team activities) and invitations to team
 * activities on the server.
 */
public final class ContentCreator
{
    private ContentCreator()
    {
    }

    /**
     * Stores the object with these JSON fields ("type" among them) under its "id", or a new id when it has none, as
     * content of the signed-in user created now, published unless its meta says otherwise; the result is the stored
     * object.
     */
    public static BaseRequest<OoiDetailed> create(Context context, ObjectNode fields)
    {
        return new BaseRequest<>(() -> {
            StandInServer server = StandInServer.get(context);
            ObjectNode object = fields.deepCopy();
            if (!object.hasNonNull("id")) {
                object.put("id", UUID.randomUUID().toString());
            }
            String workflow = object.path("meta").path("workflow").asText(Meta.WorkflowState.PUBLISHED.name());
            ObjectNode meta = object.putObject("meta").put("workflow", workflow);
            meta.putObject("timestamp").put("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            OoiDetailed author = server.find(server.getCurrentUserId());
            if (author != null) {
                meta.putObject("author").put("id", author.getId()).put("type", OoiType.USER.mRawValue)
                        .put("title", author.getTitle());
            }
            OoiDetailed created = ObjectMappers.getSharedMapper().treeToValue(object, OoiDetailed.class);
            server.put(created);
            return created;
        });
    }

    /** Invites the user to the team activity, once; the result is the changed activity. */
    public static BaseRequest<TeamActivity> invite(Context context, String teamActivityId, String userId)
    {
        RepositoryManager manager = RepositoryManager.instance(context);
        return new BaseRequest<>(() -> new ContentRepository<>(manager, TeamActivity.class).change(teamActivityId, activity -> {
            Participation participation = activity.getParticipation();
            if (participation.invitationOf(userId) == null) {
                participation.getInvitations().add(ObjectMappers.getSharedMapper().convertValue(
                        Collections.singletonMap("userId", userId), Participation.Invitation.class));
            }
        }));
    }
}
