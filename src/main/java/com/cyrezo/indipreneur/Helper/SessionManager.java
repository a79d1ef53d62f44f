package com.cyrezo.indipreneur.Helper;

/** The signed-in user's session; the news fragments only hold a field of it, and nothing signs in yet. */
public class SessionManager {
}
