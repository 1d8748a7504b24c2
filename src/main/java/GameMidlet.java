/*
 * Starts the MIDlet. The constructor creates the static client and stores the instance, and the
 * first startApp builds the resource holder, display and runtime, links them through one another's
 * fields, starts the runtime, creates the net room and shows the display. Later startApp calls
 * only show the display again after a pause, and quitApp ends the client and asks the platform to
 * destroy the MIDlet.
 */
import com.bpi.pa.client.PASClient;
import com.mg.lib.network.MGNetwork;
import com.mg.netroom.NetRoom;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏主程序<p/>
 * 创建游戏所需资源，创建运算和显示以及网络线程
 */
public class GameMidlet extends MIDlet implements GameConfig {
	public static PASClient pasc;
    /** 试用版本 */
    public static boolean bTrialVersion = true;
    /** MIDLET实例 */
    public static GameMidlet instance;
    /** 程序显示 */
    public GameDisplay display;
    /** 程序运算 */
    public GameRuntime concept;
    /** 程序资源管理，负责维护各种资源数据 */
    public GameResource res;
    /** 第一次启动标志 */
    public static boolean isfirststart = true;
    /** 暂停标志 */
    public static boolean isPaused = false;

    public GameMidlet() {
    	pasc=new PASClient();
        instance = this;
    }

    public void startApp() {
        // This runs on every startApp, including a resume after pauseApp.
        pasc.initPASClient(this);
        // The flag is static and is cleared once setup is done, so a later startApp after a pause
        // does not build the objects again.
        if (isfirststart) {
            res = new GameResource();
            res.initAll();
            GameDisplay.setImageFile("data://res.dat");
            display = new GameDisplay(this);
            concept = new GameRuntime();
            res.display = display;
            res.concept = concept;
            res.midlet = this;
            concept.res = res;
            display.res = res;
            // The cross-links are all set before concept.start() is called, so res is in place
            // when the runtime starts.
            display.initState(STATE_FLOW_CLOSE_SOUND);
            isfirststart = false;
            concept.start();
            res.netRoom = new NetRoom("1002", concept, this);
            res.netRoom.setMSIDNAddress(GameResource.loginServer);
            setDisplay(display);
        }

        if (isPaused) {
        	setDisplay(display);
        	isPaused=false;
        }
    }

    public void pauseApp() {
        isPaused = true;
    }

    public void destroyApp(boolean unconditional) {
        MGNetwork.closeInvalidStream();
    }

    /**
     * 退出应用程序
     */
    public static void quitApp() {
    	// This relies on the constructor having already set pasc and instance.
    	pasc.endPASClient();
        instance.notifyDestroyed();
    }

    /**
     * 设置显示对象，调用渲染，显示要显示的内容。
     */
    public static void setDisplay(Displayable d) {
        Display.getDisplay(instance).setCurrent(d);
    }



}
