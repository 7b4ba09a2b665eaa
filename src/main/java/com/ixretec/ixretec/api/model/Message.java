/*
 * Holds the fields every timeline message shares: ids, channel, author company and account, title
 * and content, counters and flags, attachments, link previews, targets, latest replies and likes,
 * publishing state and permissions. msgType tells which subclass's extra fields apply.
 * CompleteMessage and IssueV2 are Room entities that inherit these fields as columns, and since
 * each field is private, Room reaches it through its getter and setter; renaming a field, with no
 * column name set, renames its column in both tables. All fields are object types, so any value
 * left unset is null.
 */
package com.ixretec.ixretec.api.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A message of a channel's timeline. Its subclasses add the fields of their message type
 * ({@link MsgTypeEnum}). The fields are also the columns that a stored subclass such as IssueV2
 * takes over, so each one has a getter and a setter.
 */
public class Message implements Serializable {

    private MsgTypeEnum msgType;
    /**
     * The only non-null field: it is the key column of messages, and together with isMyIssue the
     * key of issuesv2, and Room refuses nullable primary key fields.
     */
    @NonNull
    private String id;
    private String inGroupId;
    private String channelId;
    private Channel channel;
    private Integer score;
    /**
     * createdAt, title, account name and company id and name are among what
     * IssueV2.areContentsEqual compares, so a change to any of them makes an issue row count as
     * changed.
     */
    private Date createdAt;
    private Date lastEdit;
    private String title;
    private String content;
    private Company company;
    private Account account;
    /**
     * Boolean and Integer fields, here and below, are boxed: null means no value was set, and
     * unboxing one without a null check throws.
     */
    private Boolean isPrivate;
    private Integer replyCount;
    private Integer interestCount;
    private Boolean isInterested;
    private Boolean isFollowing;
    private Boolean hasReplied;
    /**
     * One list for every kind of upload; each File tells image, video or audio apart by its mime
     * type prefix, and a file without a mime type counts as none of them.
     */
    private List<File> attachments;
    private List<EmbedItem> embeds;
    private QuickList targets;
    private List<Reply> latestReplies;
    private List<Interest> latestInterested;
    private Boolean inMyTimeline;
    private Boolean repliesDisabled;
    private PublishStatus publishStatus;
    private Date scheduledAt;
    private List<String> permissions;

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    /**
     * The annotation makes Kotlin callers such as IssueV2.areIdsEqual see a non-null String, not a
     * platform type.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getInGroupId() {
        return inGroupId;
    }

    public void setInGroupId(String inGroupId) {
        this.inGroupId = inGroupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastEdit() {
        return lastEdit;
    }

    public void setLastEdit(Date lastEdit) {
        this.lastEdit = lastEdit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * May be null; IssueV2 reads it only through safe calls.
     */
    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(Integer interestCount) {
        this.interestCount = interestCount;
    }

    public Boolean getIsInterested() {
        return isInterested;
    }

    public void setIsInterested(Boolean isInterested) {
        this.isInterested = isInterested;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Boolean getHasReplied() {
        return hasReplied;
    }

    public void setHasReplied(Boolean hasReplied) {
        this.hasReplied = hasReplied;
    }

    public List<File> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<File> attachments) {
        this.attachments = attachments;
    }

    public List<EmbedItem> getEmbeds() {
        return embeds;
    }

    public void setEmbeds(List<EmbedItem> embeds) {
        this.embeds = embeds;
    }

    public QuickList getTargets() {
        return targets;
    }

    public void setTargets(QuickList targets) {
        this.targets = targets;
    }

    public List<Reply> getLatestReplies() {
        return latestReplies;
    }

    public void setLatestReplies(List<Reply> latestReplies) {
        this.latestReplies = latestReplies;
    }

    public List<Interest> getLatestInterested() {
        return latestInterested;
    }

    public void setLatestInterested(List<Interest> latestInterested) {
        this.latestInterested = latestInterested;
    }

    public Boolean getInMyTimeline() {
        return inMyTimeline;
    }

    public void setInMyTimeline(Boolean inMyTimeline) {
        this.inMyTimeline = inMyTimeline;
    }

    public Boolean getRepliesDisabled() {
        return repliesDisabled;
    }

    public void setRepliesDisabled(Boolean repliesDisabled) {
        this.repliesDisabled = repliesDisabled;
    }

    public PublishStatus getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(PublishStatus publishStatus) {
        this.publishStatus = publishStatus;
    }

    public Date getScheduledAt() {
        return scheduledAt;
    }

    public void setScheduledAt(Date scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
