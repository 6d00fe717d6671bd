/*
 * Plays one or more recorded clips with ExoPlayer onto the texture of a CameraRenderer, and meets
 * the ImageEditorView contract by delegating filters, adjustments, undo, commit and change events
 * to that renderer. Playback needs both a surface and a path list: playVideos stores the paths and
 * prepares the player only once surfaceReady is true, and the surface listener calls playVideos
 * again when the texture arrives, so the order of the two events does not matter. For still
 * editing, the first frame of the first clip is extracted lazily into videoFrame and a filtered
 * copy is cached in filteredBitmap. Preparing new clips recycles both caches. Taps reach the
 * listener stored by setOnClickListener through onTap instead of through View click handling.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.hierarchy.BitmapUtils;
import com.lormetia.frontback.capture.hierarchy.FilterTask;
import com.lormetia.frontback.capture.hierarchy.FilterTask.FilterHost;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.BasePlayerView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

import rx.Observable;

/**
 * Registers itself as the player callback, the renderer's frame listener and the FilterHost that
 * receives filtered stills.
 */
public class FilteredVideoView extends BasePlayerView implements
        SurfaceTexture.OnFrameAvailableListener, FilterHost, SwipeGestureController.GestureCallback,
        ImageEditorView, BasePlayerView.PlayerCallback {

    /**
     * These four player parts are filled by the activity component's inject call in initViews;
     * createPlayer and playVideos read them, so they must be set before any player is built.
     */
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    com.google.android.exoplayer2.LoadControl loadControl;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    /**
     * Found in initViews; every editor method delegates to it, so none may be called before
     * initViews has run.
     */
    private CameraRenderer cameraRenderer;
    /**
     * The last list given to playVideos; it is replayed when the surface becomes available, and
     * its first entry supplies the still frame.
     */
    private List<String> videoPaths;
    /**
     * Cropped and possibly mirrored first frame; null until getOriginalBitmap asks for it, and
     * again after new clips are prepared.
     */
    private Bitmap videoFrame;
    /**
     * Filtered still; filled either by getBitmap rendering it or by setFilteredBitmap.
     */
    private Bitmap filteredBitmap;
    private View.OnClickListener clickListener;
    private boolean mirrored;
    private Surface surface;
    /**
     * Set to true only when a texture becomes available; no method here sets it back to false.
     */
    private boolean surfaceReady=false;
    /**
     * Anti-aliasing, dithering and bitmap filtering smooth the scaling done by cropAndScale; the
     * paint and matrix below are reused for each extraction.
     */
    private final Paint paint=new Paint(Paint
            .ANTI_ALIAS_FLAG|Paint
            .DITHER_FLAG|Paint
            .FILTER_BITMAP_FLAG);
    private final Matrix matrix=new Matrix();

    public FilteredVideoView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filtered_video_view;
    }

    @Override
    protected void initViews() {
        // Injection comes first because the player built later needs the injected selector, load
        // control and factories.
        Injector.getActivityComponent().inject(this);
        setCallback(this);
        cameraRenderer=(CameraRenderer) findViewById(R.id.camera_renderer);
        cameraRenderer.setCameraOpened(true);
        cameraRenderer.addFrameListener(this);
        cameraRenderer.setSurfaceTextureListener(new VideoSurfaceListener());
    }

    /**
     * Synchronized because it is called from playback setup and again from the surface callback,
     * and both paths read and write the player, the path list and the bitmap caches. If the
     * surface is not ready yet, the arguments are only stored. An empty list is stored but
     * prepares nothing.
     */
    public synchronized void playVideos(List<String> videoPaths,boolean mirrored){
        SimpleExoPlayer player=getPlayer();
        if(player==null){
            player=createPlayer();
            setPlayer(player);
        }
        this.videoPaths=videoPaths;
        this.mirrored=mirrored;
        if(surfaceReady){
            if(!videoPaths.isEmpty()){
                // Posted so the loading hook runs on the UI thread after this call returns; it
                // leads to onFilteringStarted.
                post(() -> onLoadingChanged(true));
                com.google.android.exoplayer2.source.MediaSource[] videos=new com.google.android.exoplayer2.source.MediaSource[videoPaths
                        .size()];
                for(int i=0;i<videoPaths
                        .size();i++){
                    videos[i]=new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri
                            .parse("file://"+videoPaths
                                    .get(i)),dataSourceFactory,extractorsFactory,null,null);
                }
                // Several clips are played back to back as one source
                com.google.android.exoplayer2.source.MediaSource source=videos
                        .length>1?new com.google.android.exoplayer2.source.ConcatenatingMediaSource(videos):
                        videos[0];
                // Because createPlayer sets play-when-ready, preparing is enough to start
                // playback.
                player.prepare(source);
                // The cached stills belong to the previous clips, so they are recycled and
                // cleared; the next getOriginalBitmap extracts a new frame.
                if(videoFrame!=null){
                    videoFrame.recycle();
                    videoFrame=null;
                }
                if(filteredBitmap!=null){
                    filteredBitmap.recycle();
                    filteredBitmap=null;
                }
            }
        }
    }

    @Override
    protected SimpleExoPlayer createPlayer(){
        SimpleExoPlayer player;
        player=ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory
                (getContext()),trackSelector,
                loadControl);
        player.addListener(this);
        player.setPlayWhenReady(true);
        return player;
    }

    public void setSize(ImageSize size) {
         // Replaces the layout params with the exact pixel size given, then asks for a new layout.
         setLayoutParams(new FrameLayout.LayoutParams(size.getWidth
                 (),size.getHeight()));
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback resumes whenever the view is attached to a window. It pauses on detach before
        // the super call runs.
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    public Bitmap getBitmap() {
        // Rendered only on the first call, from the original frame with this view as host. The
        // result stays cached until playVideos clears it or setFilteredBitmap replaces it.
        if(filteredBitmap==null){
            filteredBitmap=FilterTask
                    .renderFiltered(getContext
                            (),this,getOriginalBitmap());
        }
        return filteredBitmap;
    }

    @Override
    public void commit() {
        cameraRenderer.commit();
    }

    @Override
    public boolean isEditing() {
        return cameraRenderer.isEditing();
    }

    @Override
    public void cancel() {
        cameraRenderer.cancel();
    }

    @Override
    public boolean canUndo() {
        return cameraRenderer.canUndo();
    }

    @Override
    public void setFiltersEnabled(boolean enabled) {
        cameraRenderer.setFiltersEnabled(enabled);
    }

    @Override
    public void clearFilters() {
        cameraRenderer.clearFilters();
    }

    @Override
    public List<FilterType> getCurrentFilters() {
        return cameraRenderer.getCurrentFilters();
    }

    @Override
    public void addFilter(FilterType filterType) {
        cameraRenderer.addFilter(filterType);
    }

    @Override
    public void removeFilter(FilterType filterType) {
        cameraRenderer.removeFilter(filterType);
    }

    @Override
    public ToolboxAdjustments getAdjustments() {
        return cameraRenderer.getAdjustments();
    }

    @Override
    public void setAdjustments(ToolboxAdjustments adjustments) {
        cameraRenderer.setAdjustments(adjustments);
    }

    @Override
    public void reset() {
        cameraRenderer.reset();
    }

    @Override
    public Observable<ImageEditorView> observeChanges() {
        return cameraRenderer.observeChanges();
    }

    @Override
    public boolean hasFilters() {
        // Reports filters as available without asking the renderer.
        return true;
    }

    public Bitmap getOriginalBitmap() {
        // Returns null when no clips are set, the list is empty, or extraction failed. After a
        // failure videoFrame stays null, so the next call tries again.
        if(videoPaths
                !=null){
            if(!videoPaths.isEmpty()){
                if(videoFrame==null){
                    videoFrame=
                            getBitmapFromVideo();
                }
            }
        }
        return videoFrame;
    }

    /**
     * Reads the frame at time zero of the first clip. If that yields nothing, it falls back to the
     * closest frame. It then crops and scales the frame with the mirroring flag and returns the
     * edited copy. Any RuntimeException from the retriever or the editing gives null, and the
     * retriever is released in every case.
     */
    private Bitmap getBitmapFromVideo() {
        Bitmap bmFrame=null;
        MediaMetadataRetriever
                mediaMetadataRetriever=new MediaMetadataRetriever
                ();
        try {
            mediaMetadataRetriever
                    .setDataSource(videoPaths
                            .get(0));
            bmFrame=mediaMetadataRetriever
                    .getFrameAtTime(0);
            if(bmFrame==null){
                // No sync frame at the start: take the closest frame instead
                bmFrame=mediaMetadataRetriever
                        .getFrameAtTime(0,MediaMetadataRetriever
                                .OPTION_CLOSEST);
            }
            Bitmap edited=BitmapUtils
                    .cropAndScale(bmFrame,mirrored,
                            matrix,0,paint,false);
            // Once the edited copy exists, the raw frame is no longer needed and its memory is
            // freed.
            bmFrame.recycle();
            bmFrame=edited;
            return bmFrame;
        } catch(RuntimeException ignore){
            return null;
        } finally {
            try {
                mediaMetadataRetriever
                        .release();
            } catch(java.io.IOException | RuntimeException ex){
                // Ignore failures while cleaning up.
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener=l;
    }

    @Override
    public void onTap(float x,float y) {
        clickListener.onClick(this);
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onZoom(boolean zoomIn) {

    }

    @Override
    public void setFilteredBitmap(Bitmap
                                          filteredBitmap) {
        this.filteredBitmap=filteredBitmap;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if(isLoading){
            onFilteringStarted();
        } else {
            onFilteringFinished();
        }

    }

    @Override
    public void onBuffering(com.google.android.exoplayer2.ExoPlayer player) {

    }

    @Override
    public void onMuteChanged(com.google.android.exoplayer2.ExoPlayer player,
                              boolean hasAudio) {

    }

    @Override
    public void onReady(com.google.android.exoplayer2.ExoPlayer player) {

    }

    @Override
    public void onProgress(com.google.android.exoplayer2.ExoPlayer player) {

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        ThrowableReporter
                .reportNonFatal(error);
        Toast.makeText(getContext(),R.string
                .oops_something_went_wrong,Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Adds to the renderer's current filters; it does not replace them.
     */
    public void setFilters(List<FilterType> types) {
        cameraRenderer.addFilters(types);
    }

    private class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture,int
                width,int height) {
            // A previous Surface is released before the new texture is wrapped, so only one
            // Surface is held at a time.
            if(surface!=null){
                surface.release();
            }
            surface=new Surface(texture);
            SimpleExoPlayer player=getPlayer();
            if(player==null){
                player=createPlayer();
                setPlayer(player);
            }
            // The surface is attached before surfaceReady is set, and surfaceReady is set before
            // the stored paths are replayed. If this order changed, the replayed call would only
            // store the paths again.
            player.setVideoSurface(surface);
            surfaceReady=true;
            if(videoPaths!=null&&!videoPaths.isEmpty()){
                playVideos(videoPaths,mirrored);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged
                (SurfaceTexture surface,int width,int
                        height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture
                                                         surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself when it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Format mediaFormat
                =getPlayer().getVideoFormat();
        if(mediaFormat!=null){
            cameraRenderer.setViewportSize
                    (mediaFormat.height,mediaFormat.width);
        }
    }

    @Override
    public void release() {
        // The player is released by the super call first, and then the Surface that was wrapping
        // the texture.
        super.release();
        if(surface!=null){
            surface.release();
        }
    }

    @Override
    public void onFilteringStarted() {

    }

    @Override
    public void onFilteringFinished() {

    }

}
