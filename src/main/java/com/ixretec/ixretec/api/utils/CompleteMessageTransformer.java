package com.ixretec.ixretec.api.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixretec.ixretec.api.model.Alert;
import com.ixretec.ixretec.api.model.CompleteMessage;
import com.ixretec.ixretec.api.model.DynamicSupply;
import com.ixretec.ixretec.api.model.Event;
import com.ixretec.ixretec.api.model.Issue;
import com.ixretec.ixretec.api.model.IssueV2;
import com.ixretec.ixretec.api.model.Message;
import com.ixretec.ixretec.api.model.MsgTypeEnum;
import com.ixretec.ixretec.api.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a message of any type into the one-class form the database keeps ({@link CompleteMessage})
 * and back into the subclass of its type. Both go through the app's JSON form, in which the fields
 * of every type have the same names, so each field lands where the other class keeps it.
 */
public class CompleteMessageTransformer {

    private final Gson gson;

    public CompleteMessageTransformer(Gson gson) {
        this.gson = gson;
    }

    public CompleteMessage toCompleteMessage(Message message) {
        return gson.fromJson(toJson(message), CompleteMessage.class);
    }

    public Message fromCompleteMessage(CompleteMessage message) {
        return gson.fromJson(toJson(message), classOf(message.getMsgType()));
    }

    public List<Message> fromCompleteMessage(List<CompleteMessage> messages) {
        List<Message> result = new ArrayList<>(messages.size());
        for (CompleteMessage message : messages) {
            result.add(fromCompleteMessage(message));
        }
        return result;
    }

    // An IssueV2 keeps its own fields in its own table, and some of them share a name but not a type
    // with the issue fields of CompleteMessage, so between the two only the Message fields are
    // carried over.
    private JsonElement toJson(Message message) {
        boolean issueV2 = message instanceof IssueV2 || message.getMsgType() == MsgTypeEnum.ISSUEV2;
        return gson.toJsonTree(message, issueV2 ? Message.class : message.getClass());
    }

    // A message without a type, or of type MESSAGE, is a plain Message. The app's Gson reads a
    // Message by the same rule (json.GsonProvider).
    public static Class<? extends Message> classOf(MsgTypeEnum type) {
        if (type == null) {
            return Message.class;
        }
        switch (type) {
            case ALERT:
                return Alert.class;
            case EVENT:
                return Event.class;
            case DYNAMICSUPPLY:
                return DynamicSupply.class;
            case QUESTION:
                return Question.class;
            case ISSUE:
                return Issue.class;
            case ISSUEV2:
                return IssueV2.class;
            default:
                return Message.class;
        }
    }
}
