/*
 * Keeps app-wide session state in one Application object that other code reaches through the
 * static instance set in onCreate: login and user responses, the feed list, the selected feed,
 * loaded streams and groups of related streams, plus several flags. buildRelatedStreams joins two
 * of these lists by refreshing each related entry from currentStreamCollection and dropping groups
 * whose matched stream has no configs. resetData clears the feed and stream state but keeps the
 * auth and user responses and the active feed id. isOnline asks the system ConnectivityManager for
 * the current network.
 */
package com.ixviren.ixviren;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixviren.ixviren.api.model.authentication.AuthResponse;
import com.ixviren.ixviren.api.model.feeds.Feed;
import com.ixviren.ixviren.api.model.streams.releatedstreams.RelatedStream;
import com.ixviren.ixviren.api.model.streams.stream.Stream;
import com.ixviren.ixviren.api.model.user.UserResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class App extends Application{
    public static boolean DEBUG = false;
	/**
	 * Assigned only in onCreate, so getInstance returns null until the platform has created the
	 * application object.
	 */
	static App instance;

    private UserResponse userResponse;
    private AuthResponse authResponse;
    private List<Feed> feedCollection;

    private String activeFeedId = "";  //global feed id holder
    /**
     * A value of -1 means no feed is selected; resetData puts it back to -1.
     */
    private int activeFeedIndex = -1;  //global feed index holder
    private String activeFeedTitle; //global feed title holder

    /**
     * Source of fresh stream data for buildRelatedStreams, which matches its streams to related
     * entries by id.
     */
    private List<Stream> currentStreamCollection;
    private List<Stream> activeStreams;
    /**
     * Each inner list is one group; buildRelatedStreams reads indexes 0 to 2 of every group, so
     * each group needs at least three entries or the call throws IndexOutOfBoundsException.
     */
    private List<List<RelatedStream>> relatedStreams;
    private boolean isLogouting = false;
    /**
     * Stays "CZK" until setGlobalUnit replaces it.
     */
    private String globalUnit = "CZK";
    private boolean isFeedChanged = false;
    private boolean isAutologinFinished = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Both relatedStreams and currentStreamCollection must be set, or the loops throw
     * NullPointerException, so this must not run after resetData until they are set again. It
     * scans groups times streams times three id checks, updates matches in place and returns the
     * same field list. removeAll compares groups with List.equals, so a second group with equal
     * contents to a dropped one is removed too.
     */
    public List<List<RelatedStream>> buildRelatedStreams(){
        //There are 3 cases:
        //1) Related stream is added, has valid data and is still published
        //2) Related stream is added, has valid data but it's now unpublished - so we need to remove it now
        //3) Related stream is added and it's published but it have problems with data to be shown
        List<List<RelatedStream>> relatedToRemove = new ArrayList<>();

        boolean isSkipCurrentRelated = false;
        for (int i = 0; i < relatedStreams.size(); i++){
            List<RelatedStream> relatedStreamList = relatedStreams.get(i);
            isSkipCurrentRelated = false;

            for(int x = 0; x < currentStreamCollection.size(); x++){
                if(isSkipCurrentRelated) {
                    isSkipCurrentRelated = false;
                    break;
                }
                Stream stream = currentStreamCollection.get(x);

                for(int y = 0; y<3; y++){
                    // equals is called on the stream's id, so each stream in
                    // currentStreamCollection needs a non-null id.
                    if(stream.getId().equals(relatedStreamList.get(y).getId())) {
                        //We have match!

                        if(stream.getConfigs() == null){
                            //currentStreamCollection is filtered so now only published streams - others will be removed from it
                            //so by this trick we check if current related stream is not present in that list then we just remove it from listcollection
                            isSkipCurrentRelated = true;
                            // The inner break stops at the first null-config match, so a group is
                            // added to relatedToRemove only once per stream.
                            relatedToRemove.add(relatedStreamList);
                            break;
                        }
                        //instead of single stream in relatedStream, we add current stream
                        //and by that we are updating streams with actual data, fetched from server
                        relatedStreamList.get(y).setStream(stream);
                        relatedStreamList.get(y).setTitle(stream.getCurrentConfig().getTitle());
                    }
                }
            }
        }

        //Remove unpublished streams
        relatedStreams.removeAll(relatedToRemove);

        return relatedStreams;
    }

    public static App getInstance() {
        return instance;
    }

    public UserResponse getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(UserResponse userResponse) {
        this.userResponse = userResponse;
    }

    public AuthResponse getAuthResponse() {
        return authResponse;
    }

    public void setAuthResponse(AuthResponse authResponse) {
        this.authResponse = authResponse;
    }

    public List<Feed> getFeedCollection() {
        return feedCollection;
    }

    public void setFeedCollection(List<Feed> feedCollection) {
        this.feedCollection = feedCollection;
    }

    public String getToken(){
        // Builds a header value such as "Bearer abc" from the stored token; throws
        // NullPointerException if setAuthResponse has not been given a response.
        return "Bearer " + getAuthResponse().getToken();
    }

    public String getActiveFeedId() {
        return activeFeedId;
    }

    public void setActiveFeedId(String activeFeedId) {
        this.activeFeedId = activeFeedId;
    }

    public List<Stream> getCurrentStreamCollection() {
        return currentStreamCollection;
    }

    public void setCurrentStreamCollection(List<Stream> currentStreamCollection) {
        this.currentStreamCollection = currentStreamCollection;
    }

    public List<Stream> getActiveStreams() {
        return activeStreams;
    }

    public void setActiveStreams(List<Stream> activeStreams) {
        this.activeStreams = activeStreams;
    }

    public int getActiveFeedIndex() {
        return activeFeedIndex;
    }

    public void setActiveFeedIndex(int activeFeedIndex) {
        this.activeFeedIndex = activeFeedIndex;
    }

    public List<List<RelatedStream>> getRelatedStreams() {
        return relatedStreams;
    }

    public void setRelatedStreams(List<List<RelatedStream>> relatedStreams) {
        this.relatedStreams = relatedStreams;
    }

    /**
     * activeFeedId, userResponse and authResponse are left as they are, so getToken still works
     * after this.
     */
    public void resetData(){
        this.feedCollection = null;
        this.currentStreamCollection = null;
        this.relatedStreams = null;
        this.activeFeedIndex = -1;
        this.activeFeedTitle = "";
    }

    public boolean isLogouting() {
        return isLogouting;
    }

    public void setLogouting(boolean isLogouting) {
        this.isLogouting = isLogouting;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    //utils
    public void testUnits(){
        float money = 1000.6464f;
        BigDecimal bigDecimal = new BigDecimal(money);
        String halfUp = String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        String down = String.valueOf(bigDecimal.setScale(2, RoundingMode.DOWN));
    }

    public boolean isFeedChanged() {
        return isFeedChanged;
    }

    public void setIsFeedChanged(boolean isFeedChanged) {
        this.isFeedChanged = isFeedChanged;
    }

    public String getGlobalUnit() {
        return globalUnit;
    }

    public void setGlobalUnit(String globalUnit) {
        this.globalUnit = globalUnit;
    }

    public boolean isAutologinFinished() {
        return isAutologinFinished;
    }

    public void setIsAutologinFinished(boolean isAutologinFinished) {
        this.isAutologinFinished = isAutologinFinished;
    }

    public void setActiveFeedTitle(String activeFeedTitle) {
        this.activeFeedTitle = activeFeedTitle;
    }

    public String getActiveFeedTitle() {
        return activeFeedTitle;
    }
}
