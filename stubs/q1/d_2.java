// Stand-in for Google Mobile Ads' rewarded video listener (obfuscated names kept as the app
// overrides them): a = rewarded, J = closed, c = failed to load with a code.
package q1;

public interface d_2 {
    void a(b_2 rewardItem);

    void l();

    void onRewardedVideoCompleted();

    void J();

    void L();

    void R();

    void c(int errorCode);

    void N();
}
