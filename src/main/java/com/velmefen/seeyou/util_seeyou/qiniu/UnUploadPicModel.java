/*
 * One pending picture upload: file path, file name, status and token.
 */
package com.velmefen.seeyou.util_seeyou.qiniu;

public class UnUploadPicModel {
	public String strFilePathName = ""; // 文件路径+文件名
	public String strFileName = ""; // 文件名
	public int status = 0; // 状态，1 表示正在上传
	public String strToken = "";
}
