// Stand-in for the video-meeting SDK's join-request repository interface (that SDK can't be had):
// only the members its implementation in the app overrides.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMProtos;

import kotlinx.coroutines.flow.Flow;

public interface DeepLinkRequestJoiningRepository {
    Flow<IMProtos.GroupCallBackInfo> getNewRequests();

    Flow<IMProtos.GroupCallBackInfo> getApprovedRequests();

    Flow<IMProtos.GroupCallBackInfo> getDeniedRequests();

    Flow<IMProtos.GroupCallBackInfo> getRemovedRequests();

    void init();

    void release();
}
