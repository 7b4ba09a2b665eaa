/*
 * Supplies the NotificationBuilder by forwarding all eight arguments, in this order, to
 * ServiceModule.provideNotificationBuilder. Its result is returned through
 * Preconditions.checkProvidesNonNull. ServiceModule then rearranges the repositories. After the
 * application and the Gson, the constructor receives the notification, info message, message,
 * chat, issue and account repositories.
 */
package app.di3;

import android.app.Application;

import com.ixretec.ixretec.notifications.NotificationBuilder;

import json.GsonProvider;

import repository.ChatRepository;
import repository.InfoMessageRepository;
import app.repository.MessageRepository;
import repository.NotificationRepository;
import app.repository.AccountRepository;
import app.repository.IssueRepository;

import app.di2.Preconditions;

public final class NotificationBuilderFactory {
    /**
     * Each repository has its own type, so the compiler catches reordered arguments; all eight
     * must exist first.
     */
    public static NotificationBuilder provide(Application application, GsonProvider gsonProvider, ChatRepository chatRepository, InfoMessageRepository infoMessageRepository, MessageRepository messageRepository, NotificationRepository notificationRepository, AccountRepository accountRepository, IssueRepository issueRepository) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideNotificationBuilder(application, gsonProvider, chatRepository, infoMessageRepository, messageRepository, notificationRepository, accountRepository, issueRepository));
    }
}
