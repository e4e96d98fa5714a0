/*
 * Describes one post in the students' forum list: an id, a title, the author, counters and flags,
 * all as strings except an int position. Because the class implements Serializable, a whole post
 * can be passed to code that serializes objects. The flag helpers turn string codes into booleans
 * by comparing each code exactly with a literal, so a null code never throws in them.
 * getUsefulNumber is the only getter that replaces null.
 */
package com.evberio.clm.bean.interact;

import java.io.Serializable;

public class StudentsBBSBean implements Serializable {

    private String id; //论坛标识
    private String forumName; //论坛标题名（备注：时间，校名，姓名）
    /**
     * A plain int that defaults to 0 until setPosition runs; nothing in this class reads it apart
     * from its getter.
     */
    private int position;//定位

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * True when the given id is the poster's userId. A null argument throws
     * NullPointerException; a null userId gives false.
     */
    public boolean isDelete(String id) {
        return id.equals(userId);
    }

    /**
     * The literal is the receiver of equals, so a null flag gives false without throwing. Per the
     * field note, "1" means teacher; "0" and any other value give false.
     */
    public boolean isTeacherType() {
        return "1".equals(getIsTeacher());
    }

    /**
     * Returns true only for the exact string "B". Null, "A" and lower-case "b" all give false.
     */
    public boolean isAttention() {
        return "B".equals(getAttention());
    }

    /**
     * Applies the same exact "B" test to usefulType, so null or "A" gives false.
     */
    public boolean isUseful() {
        return "B".equals(getUsefulType());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(String browseNumber) {
        this.browseNumber = browseNumber;
    }

    /**
     * Substitutes "0" for a null count so this getter never returns null. An empty string is
     * passed through unchanged.
     */
    public String getUsefulNumber() {
        return usefulNumber == null ? "0" : usefulNumber;
    }

    public void setUsefulNumber(String usefulNumber) {
        this.usefulNumber = usefulNumber;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(String commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getUsefulType() {
        return usefulType;
    }

    public void setUsefulType(String usefulType) {
        this.usefulType = usefulType;
    }

    /**
     * These fields are declared after the methods. Java allows this because declaration order only
     * matters between field initializers.
     */
    private String releaseDate;//发布时间
    private String userName; //用户名
    private String userId; //发帖人标识
    private String browseNumber;//浏览总数
    private String usefulNumber;//有用数量
    private String commentsNumber;//评论数量
    private String isTeacher;//是否是讲师：0不是，1是讲师
    private String image;//图片url
    private String attention; //是否关注
    private String usefulType; //A是未评论，B是一评论
}
