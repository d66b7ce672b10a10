// Stand-in for the live-streaming cloud SDK's login result (com.pgc.flive.model.UserLogin); the app reads
// nothing from it.
package com.pgc.flive.model;

public class UserLogin {
}
