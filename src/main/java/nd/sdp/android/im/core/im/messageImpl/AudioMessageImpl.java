/*
 * Models a voice message that owns one AudioFileImpl and feeds it to the base upload flow through
 * getUploadFile and getTransmitFile. newInstance builds the message from a local file, validating
 * it and reading its duration from media info. newInstanceByFileInfo builds it from metadata (md5,
 * duration, size, mime, name, dentry id) and falls back to the local-file path when that metadata
 * is incomplete. The constructor presets the default burn time; setBurn switches the content type
 * and QoS flag, and isBurn checks the content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;

/**
 * 消息实体 —— 音频
 *
 */
public class AudioMessageImpl extends BaseTransmitMessageImpl implements IAudioMessage {
    
	/**
	 * 默认的阅后即焚时间
	 */
	private final int DEFAULT_BURN_TIME = 6; 
	
    /**
     * 音频消息文件
     */
    @Transient
    private AudioFileImpl mAudioFile;

    /**
     * mDefaultRemainTime is preset to DEFAULT_BURN_TIME (6) for every audio message, whether or
     * not setBurn is called later.
     */
    public AudioMessageImpl() {
        this.contentType = ContentType.AUDIO.getStringValue();
        this.mDefaultRemainTime = DEFAULT_BURN_TIME;
    }

    /*
     * (non-Javadoc)
     * @see nd.sdp.android.im.sdk.im.message.IAudioMessage#getAudioFile()
     */
    @Override
    public IAudioFile getAudioFile() {
        return mAudioFile;
    }

    /**
     * A null file is only logged and the previous file is kept; a file that is not an
     * AudioFileImpl is ignored without a log.
     */
    @Override
    public void setFile(SDPFileImpl file) {
        if (file == null) {
		    Logger.e("chatLog", "set audio message file null");
        } else if (file instanceof AudioFileImpl) {
            mAudioFile = (AudioFileImpl) file;
        }
    }

    /**
     * 创建新的音频消息实体
     * @param audioFilePath 音频文件路径
     * @return AudioMessageImpl
     *@throws IMException
     */
    public static AudioMessageImpl newInstance(String audioFilePath) throws IMException{
        File audioFile = IMFileUtils.fileCheck(audioFilePath);                  // 检查文件合法性

        // The first media-info entry is used as the duration below. A missing array or a value of
        // zero or less rejects the file with IMException code 1.
        int []mediaInfo = IMFileUtils.getMediaInfo( audioFilePath );
        if ( null == mediaInfo || mediaInfo[0] <= 0) {
            throw new IMException(1, "Audio file invaild exception");
        }

        AudioMessageImpl audioMessageImpl = new AudioMessageImpl();
        AudioFileImpl audioFileImpl = new AudioFileImpl();
        IMFileUtils.initIMFileData( audioFileImpl, audioFile );
        audioFileImpl.setDuration( mediaInfo[0] );
        // The message and file are linked both ways before the path is stored, and the new message
        // starts as read.
        audioMessageImpl.setFile(audioFileImpl); 
        audioFileImpl.setMessage(audioMessageImpl);
        audioMessageImpl.setFilePath(audioFilePath);
        audioMessageImpl.setRead( true );

        return audioMessageImpl;
    }

    /**
     * 根据音频信息创建音频消息实体
     * @param messageAudioInfo 音频信息
     * @return AudioMessageImpl
     * @throws IMException
     */
    public static AudioMessageImpl newInstanceByFileInfo(MessageAudioInfo messageAudioInfo) throws IMException {
        // Null info fails at once. localFileIsExist can only become true when audioPath is
        // non-empty, which later branches rely on.
        if (messageAudioInfo == null) {
            throw new IMException("audio info can't be null");
        }

        String audioPath = messageAudioInfo.path;

        boolean localFileIsExist = false;
        File localFile = null;

        //检测本地文件
        if (!TextUtils.isEmpty(audioPath)) {
            localFile = new File(audioPath);
            if (!localFile.exists()) {
                localFileIsExist = false;
            }else{
                localFileIsExist = true;
            }
        }

        String audioName = messageAudioInfo.name;
        if (TextUtils.isEmpty(audioName)) {
            // A missing name is replaced by a random UUID plus the .amr suffix, so the file always
            // has a name with an extension.
            audioName = UUID.randomUUID() + ".amr";
        }

        String audioExtension;
        AudioMessageImpl audioMessage;

        String audioMd5 = messageAudioInfo.md5;
        int audioDuration = messageAudioInfo.duration;
        long audioSize = messageAudioInfo.size;

        //md5为空，或者音频时长为0，如果本地文件存在，从本机读取信息
        if (TextUtils.isEmpty(audioMd5) || audioDuration <= 0) {
            if (!TextUtils.isEmpty(audioPath) && localFileIsExist) {
                audioMessage = newInstance(audioPath);
            } else {
                throw new IMException(0, " md5 = " + audioMd5 + ", fileSize = " + audioSize + ", duration = " + audioDuration);
            }
        } else {
            audioMessage = new AudioMessageImpl();
            AudioFileImpl audioFile = new AudioFileImpl();
            audioFile.setFilesize(audioSize);

            // The mime field is used as the extension. When it is empty, the name is tried, then
            // the local path. For example, with mime empty and the name "clip.amr", the extension
            // comes from the name and the path is not consulted.
            audioExtension = messageAudioInfo.mime;
            if (TextUtils.isEmpty(audioExtension)) {
                audioExtension = IMFileUtils.getExtensionName(audioName);
                //文件名没有后缀，用本地路径的后缀
                if (TextUtils.isEmpty(audioExtension) && !TextUtils.isEmpty(audioPath)) {
                    audioExtension = IMFileUtils.getExtensionName(audioPath);
                }

                // 执行到此时，audioExt为空，说明通过mime,文件名和本地路径都无法获取扩展名
                if (TextUtils.isEmpty(audioExtension)) {
                    // Only reached when no extension could be found; a local file is then read
                    // through newInstance instead of failing.
                    if (localFileIsExist) {
                        audioMessage = newInstance(audioPath);
                        return audioMessage;

                    } else {
                        throw new IMException(0, " mime is empty ");
                    }

                }
            }
            audioFile.setMimeType(audioExtension);

            // 本地没有文件
            audioMessage.setFilePath("");
            audioFile.setName(audioName);
            //设置发送字节为0
            audioFile.setTransmitBytes(0L);
            audioFile.setUrl(messageAudioInfo.dentryId);
            audioFile.setMd5(audioMd5);
            audioFile.setDuration(audioDuration);
            audioMessage.setFile(audioFile);
            audioFile.setMessage(audioMessage);

            audioMessage.setRead(true);
        }

        return audioMessage;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return mAudioFile;
    }

    /**
     * An IMException from the file is only printed, and the caller receives null as if no file
     * were set.
     */
    @Override
    protected File getTransmitFile() {
        if (mAudioFile != null) {
			try {
				return mAudioFile.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
        }
        
        return null;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof AudioMessageImpl)) {
		    return false;
        }

		return super.equals(obj);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode(){
		return super.hashCode();
	}

	@Override
	public boolean isBurn() {
		// Burn state is read from the content type alone, so a message is only reported as
		// burn-after-reading once setBurn has changed that type.
		return ContentType.AUDIO_XML_BURN.equals(contentType);
	}

	@Override
	public void setBurn() {
		// setBurn changes both the content type and mQosFlag.
		this.contentType = ContentType.AUDIO_XML_BURN;
		this.mQosFlag = BURN;
	}
}
