/*
 * Base key/value header for a message. equals and hashCode combine key and value, and appendHeader
 * writes "key:text" plus CRLF into a builder, taking the text from getHeaderString, which
 * subclasses override. The base version returns null, so a plain BaseMessageHeader adds nothing.
 */
package nd.sdp.android.im.core.im.messageImpl.messageHeader;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 
 * 消息头基类
 *
 */
public class BaseMessageHeader implements Serializable{
    protected String mKey;
    protected String mValue;
    
    /**
     * 设置头部的Value值
     * @param value
     */
    public void setValue(String value) {
    	this.mValue = value;
    }
    
    /**
     * 返回头部的key值
     * @return 头部的key值	 
     */
    public String getKey() {
        return mKey;
    }

    @Override
    public boolean equals(Object o) {
    	boolean isEqual = false;
    	if(o != null){
    		if (this == o) {
    			isEqual = true;
    		}else if(o instanceof BaseMessageHeader) {
    	        BaseMessageHeader that = (BaseMessageHeader) o;
    	        // mKey is dereferenced without a null check, so a header must have a key before
    	        // equals or hashCode runs.
    	        if (mKey.equals(that.mKey)) {
    	        	if(mValue != null ? mValue.equals(that.mValue) : that.mValue == null){
    	        		isEqual = true;
    	        	}
    	        }
    		}
    	}
    	
        return isEqual;
    }
    
    @Override
    public int hashCode() {
        int result = mKey.hashCode();
        // A null value hashes as 0, which matches equals treating two null values as equal.
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }
    
    public void appendHeader(StringBuilder bf){
    	String headerString = getHeaderString();
    	// A header whose text is null or empty is skipped entirely, key included.
    	if(!TextUtils.isEmpty(headerString)){
    		bf.append(mKey)
	    	  .append(":")
	    	  .append(headerString)
	    	  .append("\r\n");
    	}
    }
    
    protected String getHeaderString(){
    	return null;
    }
}
