/*
 * Holds the fields of the update notice as raw strings, filled through setters and read by
 * UpdateNetModel.isNeedUpdate, which parses version and isUpdate as integers; toString formats
 * every field for the debug log.
 */
package elnofen.data.update;

public class updateInfo {
     private String isNotice;
     private String notice_content;
     /**
      * Only the value 1 lets isNeedUpdate start an update.
      */
     private String isUpdate;
     private String update_content;
     private String updatechannel;
     /**
      * Parsed with Integer.parseInt, so non-numeric text ends the check with error 3.
      */
     private String version;
     private String updateUrl;
	@Override
	public String toString() {
		return "updateInfo [isNotice=" + isNotice + ", notice_content="
				+ notice_content + ", isUpdate=" + isUpdate
				+ ", update_content=" + update_content + ", updatechannel="
				+ updatechannel + ", version=" + version + ", updateUrl="
				+ updateUrl + "]";
	}
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
	public void setIsNotice(String isNotice) {
		this.isNotice = isNotice;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}
	public void setUpdatechannel(String updatechannel) {
		this.updatechannel = updatechannel;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getIsNotice() {
		return isNotice;
	}
	public String getIsUpdate() {
		return isUpdate;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public String getUpdate_content() {
		return update_content;
	}
	public String getUpdatechannel() {
		return updatechannel;
	}
	public String getVersion() {
		return version;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
     
}
