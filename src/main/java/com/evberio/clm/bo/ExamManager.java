/*
 * Builds exam question lists through HttpInfoProvider, either from a URL on the shared pool or
 * from a local JSON file, and posts them with the caller's tag. Any failure posts an empty
 * SERVER_BUSY message instead.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.http.HttpInfoProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONArray;

public class ExamManager {
	private static final ExamManager instance = new ExamManager();

	private HttpInfoProvider httpProvider;

	private ExamManager() {
		// The provider is captured once, when the eager singleton is built.
		httpProvider = HttpInfoProvider.getInstance();
	}

	public static ExamManager getInstance() {
		return instance;
	}

	public void url2Questions(final Handler handler, final String url, final int tag) {
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<QuestionBean> questions = httpProvider.url2Questions(url);
					HandlerUtil.handleRequest(handler, questions, tag);
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtil.handleRequest(handler, DataConstant.SERVER_BUSY);
				}
			}
		});
	}

	/**
	 * Unlike url2Questions, this runs on the caller's thread, so reading and parsing the file
	 * block that thread.
	 */
	public void file2Questions(final Handler handler, final String filePath, final int tag) {
		try {
			JSONArray array = new JSONArray(readJson(filePath));
			List<QuestionBean> questions = httpProvider.json2Questions(array);
			HandlerUtil.handleRequest(handler, questions, tag);
		} catch (Exception e) {
			e.printStackTrace();
			HandlerUtil.handleRequest(handler, DataConstant.SERVER_BUSY);
		}
	}

	public String readJson(String path) throws Exception {
		File file = new File(path);
		StringBuffer data = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String temp = null;
		// Lines are joined with no separator, so the file must still be valid JSON with its line
		// breaks removed: "[1," followed by "2]" on the next line reads as "[1,2]".
		while (true) {
			temp = reader.readLine();
			if (temp == null) {
				break;
			}
			data.append(temp);
		}
		if (reader != null) {
			reader.close();
		}
		return data.toString();
	}

}
