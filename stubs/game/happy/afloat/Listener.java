/* Stand-in for the floating menu library game.happy.afloat: the menu's entries. */
package game.happy.afloat;

public interface Listener {

    void onClickAge();

    void onClickBtnUser();

    void onClickYinSi();

    void onClickMoreGame();

    void onClickKeFu();

    void onClickDaoJu();
}
