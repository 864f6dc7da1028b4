package cz.torvoria.solaris.archivy;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamingServer
{
	private static String serverPath = "/data/data/cz.torvoria.solaris.archivy/rtmpgw";
	private static String serverParams = " -D 127.0.0.1 -g 1234";
	
	//spustí server, pokud ještě neběží; vrátí true pokud server běží
	
	public static boolean RunServerIfNeeded(Context context)
	{
		// After a start it waits a fixed 4 seconds on the calling thread and checks ps again; true
		// means the process is listed, not that it accepts connections.
		if(!CheckServerRunning())
		{
			RunServer(context);
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return CheckServerRunning();
		}
		return true;
	}
	
	//spustí server
	private static void RunServer(Context context)
	{
		PrepareServerFile(context);
	    RunProcess(serverPath + serverParams, false);
	}
	
	//připraví soubor serveru (překopíruje ze složky asset do /data/data/... a nastaví právo pro spuštění souboru)
	private static void PrepareServerFile(Context context)
	{
		File myFile = new File(serverPath);
        // The binary is copied only when the file is missing, so an existing file at that path is
        // never replaced.
        if (!myFile.exists())
        {
        	try (InputStream is = context.getAssets().open("rtmpgw");
        			FileOutputStream fs = new FileOutputStream(serverPath,false)) {
        		byte[] buffer = new byte[4096];
        		int length; 
        		while ((length = is.read(buffer))!= -1)
        			fs.write(buffer, 0, length);
        		
        		fs.flush();
        	}catch (IOException e) {
        		// On a copy error the partial file is deleted, so the next start copies again, and
        		// chmod is skipped.
        		myFile.delete();
        		return;
        	}
        	//čeká na konec chmod (čte jeho výstup), jinak by se server mohl spouštět dřív, než je spustitelný
        	RunProcess("/system/bin/chmod 755 " + serverPath, true);
        }
	}
	
	//pomocí ps zjistí, zda-li běží server
	private static boolean CheckServerRunning()
	{
		String output = RunProcess("/system/bin/ps", true);
		String[][] processes = ParseProcesses(output);
		boolean running = false;
		for(int i = 0; i < processes.length; i++)
		{
			// The last whitespace-separated column of a ps line is taken as the command and must
			// equal serverPath exactly.
			String process = processes[i][processes[i].length-1];
			if(process.equals(serverPath))
			{
				running = true;
				break;
			}
		}
		return running;
	}   
	
	//rozparsuje output příkazu ps 
	private static String[][] ParseProcesses(String psOutput)
	{
		// The header line is split too; it simply never matches serverPath.
		String[] lines = psOutput.split("\\n");
		String[][] result = new String[lines.length][];
		
		for (int i = 0; i < result.length; i++)
		{
			result[i] = lines[i].split("\\s+");
		}
		
		return result;
	}
	
	//spustí program
	private static String RunProcess(String program, boolean catchOutput)
	{
		String outputString = null;
		Runtime runtime = Runtime.getRuntime();
		try {
			Process executionProc = runtime.exec(program);
			// Without catchOutput the process is started and not waited for; null is returned
			// then, and also on IOException.
			if(catchOutput)
			{
				outputString = readStream(executionProc.getInputStream());
			}
		}catch (IOException e1)
		{
		}
		return outputString;
	}
	
	private static String readStream(InputStream in) throws IOException {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	    char[] buffer = new char[4096];
	    StringBuffer output = new StringBuffer();
	    int bytesRead = -1;
	    while((bytesRead = reader.read(buffer))>0){
	        output.append(buffer,0,bytesRead);
	    }
	    reader.close();
	    return output.toString();
	}
}
