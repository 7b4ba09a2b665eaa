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

import of.a_2;

import app.di2.b_2;

public final class NotificationsServiceFactory implements a_2 {
    /**
     * Returns a NotificationBuilder despite the class name. Each repository has its own type, so
     * the compiler catches reordered arguments; all eight must exist first.
     */
    public static NotificationBuilder provide(Application application, GsonProvider gson, ChatRepository chatRepository, InfoMessageRepository infoMessageRepository, MessageRepository messageRepository, NotificationRepository notificationRepository, AccountRepository accountRepository, IssueRepository issueRepository) {
        return b_2.d(ServiceModule.INSTANCE.provideNotificationsService(application, gson, chatRepository, infoMessageRepository, messageRepository, notificationRepository, accountRepository, issueRepository));
    }
}
