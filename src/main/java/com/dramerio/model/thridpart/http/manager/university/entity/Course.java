/*
 * Holds one course record, with its attached videos and visible users, and makes all three classes
 * Parcelable so they can go through an Android Parcel. Course and its two nested types each write
 * their fields in a fixed order in writeToParcel. Each reads them back in the same order in the
 * Parcel constructor that its CREATOR calls. The VideoInfo and VisibleUser lists are written as
 * typed lists and rebuilt with those nested CREATORs. So whenever a field is added, removed or
 * reordered, the write and read sides of that class must change together.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Course implements Parcelable {

    public String id;
    public int type;                                // 类型 1 培训课程   2 学习资料
    public String b_auto_id;                        // 品牌ID
    public String title;                            // 标题
    public String sn;                               // 课程编号
    public int state;                               // 状态  0 已删除 1 正常
    public String cover_url;                        // 封面     type = 1 分组封面  type = 2 单独封面
    public String teacher_name;                     // 讲师名字 type = 2 讲师名字
    public String intro;                            // 简介     type = 2
    public String start_time;                       // 直播开始时间
    public String real_start_time;                  // 直播开始时间
    public int is_public;                           // 是否公开
    public String create_user_id;
    public String create_time;
    public int view_count;                          // 浏览次数
    public String device_auto_id;                   // 直播设备自增ID
    public int is_recommended;                      // 是否推荐
    public int is_colleted;                         // 是否收藏

    /**
     * Written and read as a typed list, so a null list comes back as null rather than as an empty
     * list; readers should check for null.
     */
    public ArrayList<VideoInfo> video_info;
    public ArrayList<VisibleUser> visible_user;

    /**
     * One user who can see the course, parceled as three strings in declaration order.
     */
    public static class VisibleUser implements Parcelable {
        public String user_id;
        public String user_name;
        public String real_name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user_id);
            dest.writeString(this.user_name);
            dest.writeString(this.real_name);
        }

        public VisibleUser() {
        }

        /**
         * Reads the three strings in exactly the order writeToParcel wrote them; a mismatch would
         * silently move values between user_id, user_name and real_name.
         */
        protected VisibleUser(Parcel in) {
            this.user_id = in.readString();
            this.user_name = in.readString();
            this.real_name = in.readString();
        }

        public static final Creator<VisibleUser> CREATOR = new Creator<VisibleUser>() {
            @Override
            public VisibleUser createFromParcel(Parcel source) {
                return new VisibleUser(source);
            }

            @Override
            public VisibleUser[] newArray(int size) {
                return new VisibleUser[size];
            }
        };
    }

    /**
     * One video of a course; video_size is the only numeric field and is parceled between
     * cover_url and video_key rather than in declaration order.
     */
    public static class VideoInfo implements Parcelable {
        public String title;
        public String url;
        public long video_size;
        public String duration;
        public String cover_url;        // 封面图片
        public String video_key;        // 视频截图用的

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeString(this.duration);
            dest.writeString(this.cover_url);
            dest.writeLong(this.video_size);
            dest.writeString(this.video_key);
        }

        public VideoInfo() {
        }

        /**
         * Must mirror writeToParcel: reading video_size with readLong at any other position would
         * consume string data as a long and misalign every field read after it.
         */
        protected VideoInfo(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
            this.duration = in.readString();
            this.cover_url = in.readString();
            this.video_size = in.readLong();
            this.video_key = in.readString();
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.b_auto_id);
        dest.writeString(this.title);
        dest.writeString(this.sn);
        dest.writeString(this.cover_url);
        dest.writeString(this.intro);
        dest.writeInt(this.is_public);
        dest.writeInt(this.state);
        dest.writeInt(this.view_count);
        dest.writeInt(this.is_recommended);
        dest.writeInt(this.is_colleted);
        dest.writeString(this.teacher_name);
        dest.writeString(this.start_time);
        dest.writeString(this.real_start_time);
        dest.writeString(this.create_time);
        dest.writeString(this.create_user_id);
        dest.writeString(this.device_auto_id);
        // visible_user goes before video_info, and the constructor reads them in that same order,
        // each with its own nested CREATOR.
        dest.writeTypedList(this.visible_user);
        dest.writeTypedList(this.video_info);
    }

    public Course() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them; any change to one of the two
     * methods must be repeated in the other.
     */
    protected Course(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.b_auto_id = in.readString();
        this.title = in.readString();
        this.sn = in.readString();
        this.cover_url = in.readString();
        this.intro = in.readString();
        this.is_public = in.readInt();
        this.state = in.readInt();
        this.view_count = in.readInt();
        this.is_recommended = in.readInt();
        this.is_colleted = in.readInt();
        this.teacher_name = in.readString();
        this.start_time = in.readString();
        this.real_start_time = in.readString();
        this.create_time = in.readString();
        this.create_user_id = in.readString();
        this.device_auto_id = in.readString();
        this.visible_user = in.createTypedArrayList(VisibleUser.CREATOR);
        this.video_info = in.createTypedArrayList(VideoInfo.CREATOR);
    }

    /**
     * Required by the Parcelable contract; Parcel and Bundle readers look up this static field to
     * rebuild a Course or allocate a Course array.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
