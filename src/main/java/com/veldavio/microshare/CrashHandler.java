package com.veldavio.microshare;

import android.content.Context;
import android.util.Log;

import com.veldavio.microshare.util.FileHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 捕获处理应用异常
 * </p>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /**
     * Formats the day part of the crash log file name, giving one file per calendar day named
     * "yyyy-MM-dd-bug.txt".
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;

    /** The handler in place before this one (the system's, which ends the process). */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }
    
    public void init(Context ctx) {
        mContext = ctx;
        // A second init, with this handler already installed, keeps the one found the first time.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	Log.e("tag","SHIXCRASH error thread id is:" + thread.getId());
    	Log.e("tag","SHIXCRASH Exception:Name=" + ex.getClass().getName() + ",Message=" + ex.getMessage());
        // The throwable is logged and written to a file here, then passed to the handler that was
        // in place before, which ends the process.
        handleException(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        Log.e("tag","SHIXCRASH Exception:Name=" + ex.getClass().getName() + ",Message=" + ex.getMessage());

		ex.printStackTrace();

        saveCrashInfo2File(ex);

        return true;
    }
    
    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private void saveCrashInfo2File(Throwable ex) {
    	// Nothing is written unless the SD card is mounted. Any failure while writing is swallowed
    	// so that a crash is never raised from inside the crash handler.
    	if (FileHelper.isSDCardMounted()) {
    		try{
	    		StringWriter wr = new StringWriter();
		        PrintWriter pw = new PrintWriter(wr);
		        ex.printStackTrace(pw);
		        String errorlog = wr.toString();
		        
		        String log = new Date() + "\n" + errorlog + "\n";
		        File file = new File(FileHelper.LOG_PATH, dayFormat.format(Calendar.getInstance().getTime()) + "-bug.txt");
		        if (!file.exists()) {
		        	file.createNewFile();
		        }
		        
		        // Append mode, so several crashes on the same day collect in one file, each
		        // preceded by its timestamp.
		        try (FileWriter writer = new FileWriter(file, true)) {
		        	writer.write(log);
		        	writer.flush();
		        }
    		} catch (Exception e) {
 				
 			}
    	}
    }
}
