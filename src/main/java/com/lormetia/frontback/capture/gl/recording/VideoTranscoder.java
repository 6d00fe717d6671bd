package com.lormetia.frontback.capture.gl.recording;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.SparseLongArray;
import android.view.Surface;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lombok.SneakyThrows;

/**
 * VideoTranscoder for Android, this class takes a video,
 * decodes the visual stream with MediaExtractor and MediaCodec, then inputs the decoded frame to the
 * video encoder using a surface as input. This process allows to combine the filter chain
 * to the transcoding process.
 */
@TargetApi(18)
public class VideoTranscoder {

    private final MediaMuxer muxer;
    private String[] inputPaths;
    private int sourceIndex = 0;
    private MediaCodec videoEncoder, videoDecoder;
    private MediaCodec audioEncoder, audioDecoder;
    private AtomicReference<Surface> surfaceRef;
    private MediaExtractor extractor;
    private InputSurface inputSurface;
    private SurfaceRenderer renderer;
    private List<FilterType> effects;
    private ToolboxAdjustments adjustments;
    private int videoTrack = -1, audioTrack = -1;

    public VideoTranscoder(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    /**
     * Allocates the audio and video En/Decoders
     */
    public void prepare(String[] inputPaths, boolean hasAudio) throws IOException {
        // setEffects() and setAdjustments() must be called before this method. Their values are
        // read only when the renderer is built below.
        this.inputPaths = inputPaths;
        extractor = new MediaExtractor();
        // Only the first input is opened here. Later inputs are opened inside processLoop() when
        // the extractor runs dry.
        extractor.setDataSource(inputPaths[sourceIndex]);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                videoTrack = i;
                extractor.selectTrack(i);

                MediaFormat outputVideoFormat =
                        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 360, hasAudio ? 640 : 320);
                outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // 5,000,000 bit/s at 30 fps, with a key frame every 5 seconds.
                outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5000000);
                outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                outputVideoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

                //setup video En/Decoders
                videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                videoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                surfaceRef = new AtomicReference<>();
                // The encoder takes its input from this surface, so the decoded frames never pass
                // through ByteBuffers on the video side.
                surfaceRef.set(videoEncoder.createInputSurface());
                inputSurface = new InputSurface(surfaceRef.get());
                // Made current before the renderer is built, so any GL calls the renderer makes
                // target the encoder's surface.
                inputSurface.makeCurrent();
                renderer = new SurfaceRenderer(360, hasAudio ? 640 : 320);
                renderer.setEffects(effects);
                renderer.setAdjustments(adjustments);
                videoDecoder = MediaCodec.createDecoderByType(mime);
                // The decoder writes into the renderer's surface. This is what lets the effects
                // and adjustments apply to each frame before encoding.
                videoDecoder.configure(format, renderer.getSurface(), null, 0);
            }

            if (mime.startsWith("audio/")) {
                audioTrack = i;
                extractor.selectTrack(i);

                MediaFormat outputAudioFormat =
                        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                outputAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
                outputAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                        MediaCodecInfo.CodecProfileLevel.AACObjectLC);

                //setup audio En/Decoders
                audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                audioEncoder.configure(outputAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioDecoder = MediaCodec.createDecoderByType(mime);
                audioDecoder.configure(format, null, null, 0);
            }
        }

        // Both tracks are required even when hasAudio is false. The audio decoder built here is
        // stopped and released on every source switch.
        if (videoTrack == -1 || audioTrack == -1) {
            release();
            throw new IOException("VideoTrack or AudioTrack not found in video");
        }
    }

    /**
     * Reads encoded data from the source, and outputs the decoded/encoded buffers to an
     * encoded video file.
     */
    public void transcode(boolean hasAudio) throws IOException {
        // The audio codecs are started only with audio, matching the stops in the finally block.
        if (hasAudio) {
            //starts the audio En/Decoders
            audioDecoder.start();
            audioEncoder.start();
        }
        //starts video En/Decoders
        videoDecoder.start();
        videoEncoder.start();

        try {
            processLoop(hasAudio);
        } finally {
            //stops all codecs
            if (hasAudio) {
                audioDecoder.stop();
                audioEncoder.stop();
            }

            videoDecoder.stop();
            videoEncoder.stop();
        }
    }

    /**
     * Encodes video and optionally encodes audio of all input videos, one after another.
     *
     * @param hasAudio Whether the audio track is transcoded too, otherwise it is dropped.
     */
    private void processLoop(boolean hasAudio) throws IOException {
        // 100,000 µs means each dequeue waits at most 100 ms.
        final int TIMEOUT_USEC = 100000;

        boolean muxerStarted = false;
        boolean videoEncoderDone = false;
        boolean audioEncoderDone = false;
        MediaCodec.BufferInfo audioDecoderOutputBufferInfo = null, audioEncoderOutputBufferInfo = null,
                videoDecoderOutputBufferInfo = null, videoEncoderOutputBufferInfo = null;
        ByteBuffer[] audioDecoderInputBuffers = null, audioDecoderOutputBuffers = null,
                audioEncoderInputBuffers = null, audioEncoderOutputBuffers = null,
                videoDecoderInputBuffers = null, videoEncoderOutputBuffers = null;
        MediaFormat encoderOutputVideoFormat = null, encoderOutputAudioFormat = null;
        int outputCount = 0, encoderOutputVideoTrack = -1, encoderOutputAudioTrack = -1;
        // Maps the order in which frames are rendered to their decoder timestamps. Encoded frames
        // are stamped from this map in the same order.
        SparseLongArray outputPtsMap = new SparseLongArray();

        Trace trace = FirebasePerformance.getInstance().newTrace("finalVideoEncoding");
        trace.start();
        //mutes prerecorded video
        if (!hasAudio) {
            // Once the audio track is unselected, the extractor yields only video samples.
            extractor.unselectTrack(audioTrack);
        }

        boolean endOfExtractor = false;
        //index of a decoded audio buffer waiting for the audio encoder, -1 when there is none
        int pendingAudioOutputIndex = -1;
        //gets video decoder input buffers
        videoDecoderInputBuffers = videoDecoder.getInputBuffers();
        //gets buffer that will receive encoded video content
        videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
        //creates info objects for video Decoder and Encoder
        videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
        videoEncoderOutputBufferInfo = new MediaCodec.BufferInfo();
        if (hasAudio) {
            //Gets audio En/Decoders buffers and info objects.
            audioDecoderInputBuffers = audioDecoder.getInputBuffers();
            audioDecoderOutputBuffers = audioDecoder.getOutputBuffers();
            audioEncoderInputBuffers = audioEncoder.getInputBuffers();
            audioEncoderOutputBuffers = audioEncoder.getOutputBuffers();

            audioDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
            audioEncoderOutputBufferInfo = new MediaCodec.BufferInfo();
        }
        //The transcoding begins
        //Will not stop until audio and video has finished
        boolean videoDecoderInputDone = false;
        boolean videoDecoderDone = false;
        boolean audioDecoderInputDone = false;
        boolean audioDecoderDone = false;
        int totalVideoFramesWritten = 0;

        // Sizes the renderer for the first input. Each later input calls it again after
        // sourceIndex moves.
        updateMetadata();
        long lastVideoSampleTime = 0, lastAudioSampleTime = 0, totalVideoSampleTime = 0, totalAudioSampleTime = 0;
        while (!(videoEncoderDone) || (hasAudio && !(audioEncoderDone))) {
            //Processes data from video Decoder's output and input.

            if ((endOfExtractor || extractor.getSampleTrackIndex() == videoTrack) && !videoDecoderInputDone && (encoderOutputVideoFormat == null || muxerStarted)) {
                int inputBufIndex = videoDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (endOfExtractor) {
                        // An empty buffer carries the end-of-stream flag. It drains the decoder
                        // at the end of every input.
                        videoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        videoDecoderInputDone = true;
                    } else {
                        //inserts frame packaged in a ByteBuffer in the decoder
                        ByteBuffer inputBuf = videoDecoderInputBuffers[inputBufIndex];
                        final int chunkSize = extractor.readSampleData(inputBuf, 0);
                        final long sampleTime = extractor.getSampleTime();
                        if (sampleTime >= 0) {
                            if (chunkSize >= 0) {
                                //adds current time of total duration to ensure chronological order of processed content
                                int sampleFlags = extractor.getSampleFlags();
                                videoDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                        totalVideoSampleTime + sampleTime, sampleFlags);
                            }
                            // Latest sample time read from the current input.
                            lastVideoSampleTime = sampleTime;
                        }
                    }
                    //advances extractor to the next available sample, returns false if no more is available
                    endOfExtractor = !extractor.advance();
                    trace.incrementCounter("videoExtractedFrameCount");
                }
            }

            //Processes data from audio Decoder's output and input (if available)
            if (hasAudio && (endOfExtractor || extractor.getSampleTrackIndex() == audioTrack) && !(audioDecoderInputDone) && (encoderOutputAudioFormat == null || muxerStarted)) {
                int inputBufIndex = audioDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (endOfExtractor) {
                        audioDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        audioDecoderInputDone = true;
                    } else {
                        //inserts frame packaged in a ByteBuffer
                        ByteBuffer inputBuf = audioDecoderInputBuffers[inputBufIndex];
                        final int chunkSize = extractor.readSampleData(inputBuf, 0);
                        final long sampleTime = extractor.getSampleTime();
                        if (sampleTime >= 0) {
                            if (chunkSize >= 0) {
                                //adds current time of total duration to ensure chronological order of processed content
                                int sampleFlags = extractor.getSampleFlags();
                                audioDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize,
                                        totalAudioSampleTime + sampleTime, sampleFlags);
                            }
                            lastAudioSampleTime = sampleTime;
                        }
                    }
                    //advances extractor to the next available sample, returns false if no more is available
                    endOfExtractor = !extractor.advance();
                    trace.incrementCounter("audioExtractedFrameCount");
                }
            }

            // Skips samples that no input branch above would take, and advances past a negative
            // track index. This lets endOfExtractor become true.
            if (!hasAudio && !endOfExtractor && extractor.getSampleTrackIndex() != videoTrack || extractor.getSampleTrackIndex() < 0) {
                endOfExtractor = !extractor.advance();
            }

            // On exhaustion, the next input replaces the extractor and decoders. The encoders,
            // renderer surface and muxer stay the same, so all inputs land in one output.
            if (endOfExtractor && videoDecoderDone && (!hasAudio || audioDecoderDone)) {
                //if should go to the next video, closes current input and opens next video
                if (++sourceIndex < inputPaths.length) {
                    updateMetadata();
                    // Offsets grow by the track durations of the finished input. The next input's
                    // timestamps then continue after it.
                    totalVideoSampleTime += extractor.getTrackFormat(videoTrack).getLong(MediaFormat.KEY_DURATION);
                    totalAudioSampleTime += extractor.getTrackFormat(audioTrack).getLong(MediaFormat.KEY_DURATION);
                    videoDecoder.stop();
                    videoDecoder.release();
                    audioDecoder.stop();
                    audioDecoder.release();
                    extractor.release();
                    extractor = new MediaExtractor();
                    extractor.setDataSource(inputPaths[sourceIndex]);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat newFormat = extractor.getTrackFormat(i);
                        String newMime = newFormat.getString(MediaFormat.KEY_MIME);
                        if (newMime.startsWith("video/")) {
                            videoTrack = i;
                            extractor.selectTrack(i);
                            videoDecoder = MediaCodec.createDecoderByType(newMime);
                            videoDecoder.configure(newFormat, renderer.getSurface(), null, 0);
                            videoDecoder.start();
                        }

                        if (newMime.startsWith("audio/")) {
                            audioTrack = i;
                            if (hasAudio) {
                                extractor.selectTrack(i);
                            }
                            audioDecoder = MediaCodec.createDecoderByType(newMime);
                            audioDecoder.configure(newFormat, null, null, 0);
                            audioDecoder.start();
                        }
                    }
                    videoDecoderInputBuffers = videoDecoder.getInputBuffers();
                    if (hasAudio) {
                        audioDecoderInputBuffers = audioDecoder.getInputBuffers();
                        audioDecoderOutputBuffers = audioDecoder.getOutputBuffers();
                    }
                    // Cleared so the new input is read and its decoders run again.
                    endOfExtractor = false;
                    videoDecoderInputDone = false;
                    videoDecoderDone = false;
                    audioDecoderInputDone = false;
                    audioDecoderDone = false;
                }
            }

            //Processes data from video Decoder's output and Encoder's input
            if (!videoDecoderDone && (encoderOutputVideoFormat == null || muxerStarted)) {
                int decoderStatus;
                decoderStatus = videoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo, TIMEOUT_USEC);
                // Format changes are ignored because frames reach the encoder through the renderer
                // surface, not as raw buffers.
                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Nothing to do
                } else if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                } else {
                    // get next decoded frame
                    if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        videoDecoder.releaseOutputBuffer(decoderStatus, false);
                    } else {
                        // Empty buffers, such as a bare end-of-stream buffer, are neither drawn
                        // nor recorded. This keeps outputPtsMap indices aligned with the frames
                        // the encoder actually receives.
                        boolean doRender = (videoDecoderOutputBufferInfo.size != 0);
                        videoDecoder.releaseOutputBuffer(decoderStatus, doRender);
                        if (doRender) {
                            renderer.updateTexImage();
                            //draws the decoded frame
                            renderer.drawFrame();
                            //stores presentation pts of the encoded frame
                            outputPtsMap.put(outputCount++, videoDecoderOutputBufferInfo.presentationTimeUs);
                            //submits the drawn frame to the video Encoder's input surface
                            inputSurface.swapBuffers();
                        }
                        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            videoDecoderDone = true;//done with video decoder
                            if (sourceIndex == inputPaths.length - 1) {
                                //signals end of stream for the video Encoder after the last input
                                videoEncoder.signalEndOfInputStream();
                            }
                        }
                        trace.incrementCounter("videoDecodedFrameCount");
                    }
                }
            }

            //Processes data from audio Decoder's output
            if (hasAudio && !(audioDecoderDone) && pendingAudioOutputIndex == -1 && (encoderOutputAudioFormat == null || muxerStarted)) {
                int decoderStatus = audioDecoder.dequeueOutputBuffer(audioDecoderOutputBufferInfo, TIMEOUT_USEC);
                if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Raw PCM is copied byte-wise, so only a buffer-array refresh matters. A
                    // format change is ignored.
                    audioDecoderOutputBuffers = audioDecoder.getOutputBuffers();
                } else if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER || decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // no output available yet
                } else {
                    // get next decoded audio frame
                    if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        audioDecoder.releaseOutputBuffer(decoderStatus, false);
                    } else {
                        trace.incrementCounter("audioDecodedFrameCount");
                        //starts audio encoding
                        pendingAudioOutputIndex = decoderStatus;
                    }
                }
            }

            if (hasAudio && pendingAudioOutputIndex != -1) {
                //feeds the pending decoded audio sample to the audio encoder
                int encoderStatus = audioEncoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    //Sets up the data to the encoder's buffer
                    ByteBuffer outBuffer = audioEncoderInputBuffers[encoderStatus];
                    final int size = audioDecoderOutputBufferInfo.size;
                    final long presentationTimeUs = audioDecoderOutputBufferInfo.presentationTimeUs;
                    if (size >= 0) {
                        // A duplicate keeps the decoder buffer's own position and limit untouched
                        // while its range offset..offset+size is copied.
                        ByteBuffer buf = audioDecoderOutputBuffers[pendingAudioOutputIndex].duplicate();
                        ((Buffer) buf).position(audioDecoderOutputBufferInfo.offset);
                        ((Buffer) buf).limit(audioDecoderOutputBufferInfo.offset + size);
                        ((Buffer) outBuffer).position(0);
                        outBuffer.put(buf);

                        // Forwards the decoder flags, so the end-of-stream flag of the last input
                        // reaches the audio encoder with the last samples.
                        int flags = audioDecoderOutputBufferInfo.flags;
                        if (sourceIndex < inputPaths.length - 1) {
                            flags &= ~MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        }
                        audioEncoder.queueInputBuffer(encoderStatus, 0, size, presentationTimeUs, flags);
                    }

                    // The decoder buffer is released only after its data is copied into the
                    // encoder's input.
                    audioDecoder.releaseOutputBuffer(pendingAudioOutputIndex, false);
                    pendingAudioOutputIndex = -1;
                    if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        audioDecoderDone = true;//done with audio decoder
                    }
                }
            }

            //Processes data from Video Encoder and redirects it to the muxer
            if (encoderOutputVideoFormat == null || muxerStarted) {
                int encoderStatus = videoEncoder.dequeueOutputBuffer(videoEncoderOutputBufferInfo, TIMEOUT_USEC);
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // A second format change after the track was added cannot be applied to a
                        // started muxer.
                        if (encoderOutputVideoTrack >= 0) {
                            throw new RuntimeException("video encoder changed its output format again?");
                        }
                        encoderOutputVideoFormat = videoEncoder.getOutputFormat();
                    } else {
                        if (!(muxerStarted)) {
                            throw new RuntimeException("Should have started muxing by now");
                        }
                        if (encoderStatus != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            ByteBuffer encodedOutputVideoBuffer = videoEncoderOutputBuffers[encoderStatus];
                            // Codec config data is not written as a sample. The muxer takes it
                            // from the format passed to addTrack().
                            if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                videoEncoder.releaseOutputBuffer(encoderStatus, false);
                            } else {
                                //Writes encoded data to muxer
                                if (videoEncoderOutputBufferInfo.size != 0) {
                                    // Encoded frames are restamped in output order. The nth
                                    // written frame gets the timestamp of the nth rendered frame.
                                    videoEncoderOutputBufferInfo.presentationTimeUs = outputPtsMap.get(totalVideoFramesWritten++);
                                    muxer.writeSampleData(encoderOutputVideoTrack, encodedOutputVideoBuffer, videoEncoderOutputBufferInfo);
                                }
                                if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                    videoEncoderDone = true;
                                }
                                videoEncoder.releaseOutputBuffer(encoderStatus, false);
                                trace.incrementCounter("videoEncodedFrameCount");
                            }
                        }
                    }
                }
            }

            //Processes data from audio Encoder and redirects it to the muxer
            if (hasAudio && !(audioEncoderDone) && (encoderOutputAudioFormat == null || muxerStarted)) {
                int encoderStatus = audioEncoder.dequeueOutputBuffer(audioEncoderOutputBufferInfo, TIMEOUT_USEC);
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        audioEncoderOutputBuffers = audioEncoder.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        if (encoderOutputAudioTrack >= 0) {
                            // Same rule as the video encoder: only one format is accepted per
                            // track.
                            throw new RuntimeException("audio encoder changed its output format again?");
                        }
                        encoderOutputAudioFormat = audioEncoder.getOutputFormat();
                    } else {
                        if (!(muxerStarted)) {
                            throw new RuntimeException("should have added track before processing output");
                        }
                        ByteBuffer encodedData = audioEncoderOutputBuffers[encoderStatus];
                        if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            audioEncoder.releaseOutputBuffer(encoderStatus, false);
                        } else {
                            if (audioEncoderOutputBufferInfo.size != 0) {
                                //Writes encoded data to muxer
                                muxer.writeSampleData(encoderOutputAudioTrack, encodedData, audioEncoderOutputBufferInfo);
                            }
                            if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                audioEncoderDone = true;
                            }
                            audioEncoder.releaseOutputBuffer(encoderStatus, false);
                            trace.incrementCounter("audioEncodedFrameCount");
                        }
                    }
                }
            }

            // Starts the muxer once the video format is known, plus the audio format when audio is
            // kept. Video is always added first.
            if (!muxerStarted && encoderOutputVideoFormat != null && (!hasAudio || encoderOutputAudioFormat != null)) {
                //Adds tracks for Muxer
                encoderOutputVideoTrack = muxer.addTrack(encoderOutputVideoFormat);
                if (hasAudio) {
                    encoderOutputAudioTrack = muxer.addTrack(encoderOutputAudioFormat);
                }
                muxer.start();
                muxerStarted = true;
            }
        }
        trace.stop();
    }

    @SneakyThrows
    private void updateMetadata() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(inputPaths[sourceIndex]);
        // Reads the size of the current input and passes its height first, then its width, to the
        // renderer.
        renderer.resize(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
        retriever.release();
    }

    /**
     * Resources used in the transcoding process that do not require a state reset
     */
    public void release() {
        if (videoDecoder != null) {
            videoDecoder.release();
        }
        if (videoEncoder != null) {
            videoEncoder.release();
        }
        if (audioDecoder != null) {
            audioDecoder.release();
        }
        if (audioEncoder != null) {
            audioEncoder.release();
        }
        if (extractor != null) {
            extractor.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
        if (surfaceRef != null) {
            // The surface is read through surfaceRef, which is set only in prepare(). It is null
            // if no video track was found.
            surfaceRef.get().release();
        }
    }

    public void setEffects(List<FilterType> effects) {
        this.effects = effects;
    }

    public void setAdjustments(ToolboxAdjustments adjustments) {
        this.adjustments = adjustments;
    }
}
