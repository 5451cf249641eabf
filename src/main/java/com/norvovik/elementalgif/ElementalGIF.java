/*
 * Entry point of a MIDlet that builds a main menu and routes its choices to a GIF file chooser, a
 * form for a new image, a settings screen and an about screen. The constructor creates every
 * screen once and shows the menu, and commandAction then switches between these screens by
 * comparing the displayable and command it receives. Files picked in the chooser come back through
 * openSelectedFiles and go to a FileOpener. New images go straight to the shared GifEditor. Static
 * accessors give other classes the instance's private screens, display and wait indicator.
 */
package com.norvovik.elementalgif;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.AppState;
import unnamed.ChapiSupport;
import unnamed.ChooserListener;
import unnamed.FileChooser;
import unnamed.FileOpenException;
import unnamed.FileOpener;
import unnamed.FileType;
import unnamed.GifEditor;
import unnamed.ImageDimensions;
import unnamed.MainMenu;
import unnamed.RootProvider;
import unnamed.SettingsScreen;
import unnamed.UiConfigLoader;
import unnamed.WaitIndicator;

public class ElementalGIF extends MIDlet implements ChooserListener, CommandListener {
    /**
     * Field initializers run before this body, so the chooser, form, text fields and commands
     * already exist here. Any exception skips the rest of the setup and is only printed.
     */
    public ElementalGIF() {
        try {
            display=Display.getDisplay(this);

            // The ChapiSupport helper is made only when the platform reports a content handler API
            // version.
            if (System.getProperty("microedition.chapi.version") != null) {
                new ChapiSupport(this);
            }
            waitIndicator=new WaitIndicator("Подождите", display);
            UiConfigLoader.load(getClass().getResourceAsStream("/res/egUiconfig.xml"));
            
            // The menu is built before the about and settings screens because both take it as the
            // screen to return to.
            mainMenu=new MainMenu(display, menuItems, menuIcons, "/res/egHighlight.png");
            mainMenu.addCommand(exitCommand);
            mainMenu.setCommandListener(this);
            
            newFileForm.append(widthField);
            newFileForm.append(heightField);
            newFileForm.append(delayField);
            newFileForm.addCommand(okCommand);
            newFileForm.addCommand(backCommand);
            newFileForm.setCommandListener(this);
            
            aboutScreen=new AboutScreen(this, mainMenu,
            "ElementalGIF - программа, предназначенная для создания и " +
            "редактирования GIF-анимаций. Программа рассчитана на работу с телефонами " +
            "Sony Ericsson с JP-6 и выше. Работа с более ранними моделями и телефонами " +
            "других производителей с доступом к файловой системе возможна, но не гарантируется.\n" +
            "На данный момент программа находится в состоянии бета-тестирования, пожалуйста, " +
            "сообщайте о найденных ошибках в тему программы на форуме seclub.org\n\n" +
            "Автор программы - Sam Example");
            aboutScreen.jadUrl="http://downloads.example/elementalgif/ElementalGIF.jad";
            aboutScreen.addCommand(aboutScreen.updateCommand);

            // The chooser lists only files with the gif extension, and its roots are read before
            // they are shown.
            fileChooser.setFileTypes(new FileType[]
            {
                new FileType("GIF", new String[] {"gif"}, Image.createImage("/res/gificon.png"))
            });
            fileChooser.readRoots();
            fileChooser.showRoots();
            
            gifEditor=new GifEditor(this, display);

            settingsScreen=new SettingsScreen(display, mainMenu);

            display.setCurrent(mainMenu);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startApp() {
        // The host can lose the menu's first paint, made before the MIDlet ran.
        mainMenu.repaint();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * The order of these labels fixes the selectedIndex values 0 to 3 that commandAction maps to
     * screens, so menuIcons must keep the same order.
     */
    private static final String[] menuItems={"Открыть", "Создать", "Настройки", "О программе"};
    private static final String[] menuIcons={"/res/egOpen.png", "/res/egCreate.png", "/res/egWrench.png", "/res/egAbout.png"};
    
    private Command exitCommand=new Command("Выход", Command.EXIT, 0), okCommand=new Command("ОК", Command.OK, 0);
    private Command backCommand=new Command("Назад", Command.BACK, 1);
    private MainMenu mainMenu;
    private FileChooser fileChooser=new FileChooser("Выбор GIF", RootProvider.getRoot(), this);
    private Alert errorAlert=new Alert("Ошибка", "Файл не удалось открыть", null, AlertType.ERROR);
    private Form newFileForm=new Form("Новый файл");
    /**
     * Width and height allow at most three characters, so at most 999. Delay allows five digits,
     * so up to 99999 hundredths of a second.
     */
    private TextField widthField=new TextField("Ширина\n", null, 3, TextField.DECIMAL),
                      heightField=new TextField("Высота\n", null, 3, TextField.DECIMAL),
                      delayField=new TextField("Задержка кадров по умолчанию (1/100 с):\n", null, 5, TextField.NUMERIC);
    private AboutScreen aboutScreen;
    private Display display;
    private SettingsScreen settingsScreen;
    private GifEditor gifEditor;
    /**
     * Static, so one AppState is shared by all code that reads ElementalGIF.appState.
     */
    public  static AppState appState=new AppState();
    private WaitIndicator waitIndicator;

    
    /**
     * Commands from screens other than the menu and the new-file form are ignored here.
     */
    public void commandAction(Command command, Displayable d) {
        if (d==mainMenu) {
            if (command==List.SELECT_COMMAND) {
                switch (mainMenu.selectedIndex) {
                case 0:
                    display.setCurrent(fileChooser);
                    break;
                case 1:
                    display.setCurrent(newFileForm);
                    break;
                case 2:
                    display.setCurrent(settingsScreen);
                    break;
                case 3:
                    display.setCurrent(aboutScreen);
                    break;
                }
            }
            else if (command==exitCommand) {
                notifyDestroyed();
            }
        }
        else if (d==newFileForm) {
            if (command==okCommand) {
                try {
                	// An empty field or DECIMAL input such as "12.5" makes parseInt throw. The
                	// outer catch then shows an error alert, and the form stays current behind it.
                	int w=Integer.parseInt(widthField.getString()),
                	h=Integer.parseInt(heightField.getString());
                	
                	try {
	                	gifEditor.open(new ImageDimensions(w, h), waitIndicator);
                	}
                	catch(FileOpenException e) {
                		System.err.println("Strange, but newly created file can't be opened");
                		e.printStackTrace();
                		return;
                	}
                    String delayString=delayField.getString();
                    // A blank delay field leaves the editor's current defaultDelay unchanged. The
                    // delay is set only after open succeeds.
                    if (delayString.length() > 0) {
                        gifEditor.defaultDelay=Integer.parseInt(delayString);
                    }

                    display.setCurrent(gifEditor);
                }
                catch (NumberFormatException e) {
                	System.out.println("Invalid parameters were entered");
                	// setCurrent with an Alert shows it over the form and then goes back to the
                	// form, so the user can correct the values.
                	display.setCurrent(new Alert("Ошибка", "Неверные параметры", null, AlertType.ERROR));
                }
            }
            else if (command==backCommand) {
                display.setCurrent(mainMenu);
            }
        }
    }

	/**
	 * Called by the chooser with the selected paths. The displayable and command are not used, and
	 * all the opening work is handed to a new FileOpener.
	 */
	public final void openSelectedFiles(Displayable d, Command c, String[] files) {
        new FileOpener(this, files).start();
    }

    public final void showMainMenu() {
        display.setCurrent(mainMenu);
    }

	/**
	 * These static getters take the instance as a parameter and return its private fields as they
	 * are.
	 */
	public static WaitIndicator getWaitIndicator(ElementalGIF obj) 
	{
		return obj.waitIndicator;
	}

	public static Display getDisplay(ElementalGIF obj) 
	{
		return obj.display;
	}

	public static GifEditor getGifEditor(ElementalGIF obj) {
		return obj.gifEditor;
	}

	public static Alert getErrorAlert(ElementalGIF obj) 
	{
		return obj.errorAlert;
	}

	public static MainMenu getMainMenu(ElementalGIF obj) 
	{
		return obj.mainMenu;
	}
}
