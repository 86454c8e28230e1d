package com.hx.keyi.picturechoser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传的文件：文件名、内容、表单字段名、类型与说明
 */
public class FormFile {
	/** 图片说明，需要时随表单提交 */
	public static class FileDesc {
		private final String desc;
		private final boolean need;

		public FileDesc(String desc, boolean need) {
			this.desc = desc;
			this.need = need;
		}

		public boolean isNeed() {
			return need;
		}

		@Override
		public String toString() {
			return desc;
		}
	}

	private String filname;
	private byte[] data;
	private InputStream inStream;
	private File file;
	private String parameterName;
	private String contentType = "application/octet-stream";
	private FileDesc fileDesc;

	public FormFile(String filname, File file, String parameterName, String contentType, FileDesc fileDesc) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.fileDesc = fileDesc;
		try {
			this.inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public String getFilname() {
		return filname;
	}

	public byte[] getData() {
		return data;
	}

	public InputStream getInStream() {
		return inStream;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public FileDesc getFileDesc() {
		return fileDesc;
	}
}
