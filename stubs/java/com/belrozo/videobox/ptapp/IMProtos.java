// Stand-in for the video-meeting SDK's protocol messages (that SDK can't be had): plain value
// classes with the builders the app calls and the getters that read them back.
package com.belrozo.videobox.ptapp;

public final class IMProtos {
    public static final class BuddyUserInfo {
        private String jid;
        private String displayName;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getJid() {
            return jid;
        }

        public String getDisplayName() {
            return displayName;
        }

        public static final class Builder {
            private final BuddyUserInfo info = new BuddyUserInfo();

            public Builder setJid(String jid) {
                info.jid = jid;
                return this;
            }

            public Builder setDisplayName(String displayName) {
                info.displayName = displayName;
                return this;
            }

            /**
             * In this stub, build returns the builder's own object, here and in GroupCallBackInfo.
             * So a setter called after build still changes the built value, and repeated builds
             * return that same object. Protobuf builders instead return a separate message from
             * each build.
             */
            public BuddyUserInfo build() {
                return info;
            }
        }
    }

    public static final class GroupCallBackInfo {
        private String groupID;
        private String msgID;
        private BuddyUserInfo actionOwner;
        private long tm;
        private long tmServerside;
        private long prevMsgtime;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getGroupID() {
            return groupID;
        }

        public String getMsgID() {
            return msgID;
        }

        public BuddyUserInfo getActionOwner() {
            return actionOwner;
        }

        public long getTm() {
            return tm;
        }

        public long getTmServerside() {
            return tmServerside;
        }

        public static final class Builder {
            private final GroupCallBackInfo info = new GroupCallBackInfo();

            public Builder setGroupID(String groupID) {
                info.groupID = groupID;
                return this;
            }

            public Builder setMsgID(String msgID) {
                info.msgID = msgID;
                return this;
            }

            public Builder setActionOwner(BuddyUserInfo actionOwner) {
                info.actionOwner = actionOwner;
                return this;
            }

            public Builder setTm(long tm) {
                info.tm = tm;
                return this;
            }

            public Builder setTmServerside(long tmServerside) {
                info.tmServerside = tmServerside;
                return this;
            }

            public Builder setPrevMsgtime(long prevMsgtime) {
                info.prevMsgtime = prevMsgtime;
                return this;
            }

            public GroupCallBackInfo build() {
                return info;
            }
        }
    }
}
